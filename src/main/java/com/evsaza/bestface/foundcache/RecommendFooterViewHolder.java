/*
 * Footer row for the recommend list: it inflates footer_recommend with no parent, and its
 * initViews and bindData do nothing, so the row ignores position and data.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

public class RecommendFooterViewHolder extends BaseViewHolder<ShopInfo2> {

    public RecommendFooterViewHolder(Context context) {
        super(View.inflate(context, R.layout.footer_recommend, null));
    }

    @Override
    public void initViews(int pos) {

    }

    @Override
    public void bindData(int pos, ShopInfo2 data, int viewTypeId) {

    }
}
