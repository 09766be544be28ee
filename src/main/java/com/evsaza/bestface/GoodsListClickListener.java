/*
 * Opens in WebViewActivity the goodsId of the GoodsItem at a fixed position in a raw list. The
 * list is read at tap time, so the entry at that position must be a GoodsItem then.
 */
package com.evsaza.bestface;

import android.view.View;

import java.util.List;

class GoodsListClickListener implements View.OnClickListener {

    final CommunityHongBaoDetailActivity activity;
    final List list;
    final int position;

    GoodsListClickListener(CommunityHongBaoDetailActivity activity, List list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.open(activity, null, ((CommunityHongBaoDetailActivity.GoodsItem) list.get(position)).goodsId, true);
    }

}
