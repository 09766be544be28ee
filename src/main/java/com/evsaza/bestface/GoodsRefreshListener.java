/*
 * Maps pull-to-refresh and load-more gestures to page loads of 20 goods: a refresh restarts at
 * offset 0, while load-more uses the current item count as the next offset.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class GoodsRefreshListener implements RefreshListLayout.OnLoadListener {
    final NoSelectGoodsCommissionActivity activity;

    GoodsRefreshListener(NoSelectGoodsCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadGoods(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        int pageStart = activity.goodsList.size();
        activity.loadGoods(pageStart, 20, false, false);
    }
}
