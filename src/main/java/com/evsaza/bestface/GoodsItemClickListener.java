/*
 * Opens the tapped goods item in WebViewActivity. HongBaoGoodsCallback fills goodsId with a WAP
 * URL, so that URL is what gets opened.
 */
package com.evsaza.bestface;

import android.view.View;

class GoodsItemClickListener implements View.OnClickListener {

    final CommunityHongBaoDetailActivity activity;
    final CommunityHongBaoDetailActivity.GoodsItem item;

    GoodsItemClickListener(CommunityHongBaoDetailActivity activity, CommunityHongBaoDetailActivity.GoodsItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.open(activity, null, item.goodsId, true);
    }

}
