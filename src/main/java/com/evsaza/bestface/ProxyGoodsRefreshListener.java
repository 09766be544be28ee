/*
 * Maps refresh to a reload of the first 20 proxy goods, and load-more to the next 20 starting at
 * the number already in the list.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class ProxyGoodsRefreshListener implements RefreshListLayout.OnLoadListener {
    final ProxyGoodsListActivity activity;

    ProxyGoodsRefreshListener(ProxyGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadGoods(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadGoods(activity.goodsList.size(), 20, false, false);
    }
}
