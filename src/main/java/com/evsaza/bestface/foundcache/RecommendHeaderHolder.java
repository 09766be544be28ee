/*
 * Header row for the recommend list that shows the header_recommend layout as it is; it sets up no
 * views and binds no data, so position and item are ignored.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

public class RecommendHeaderHolder extends BaseViewHolder<ShopInfo2> {
    public RecommendHeaderHolder(Context context) {
        super(View.inflate(context, R.layout.header_recommend, null));
    }

    @Override
    public void initViews(int position) {

    }

    @Override
    public void bindData(int position, ShopInfo2 data, int type) {

    }
}
