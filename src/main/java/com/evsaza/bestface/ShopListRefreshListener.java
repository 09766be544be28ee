/*
 * Answers a pull-to-refresh on the shop list by calling isAppInForeground on
 * ConsumerShopListActivity, and does nothing else.
 */
package com.evsaza.bestface;

import com.baoyz.widget.PullRefreshLayout;

class ShopListRefreshListener implements PullRefreshLayout.OnRefreshListener {

    final ConsumerShopListActivity activity;

    ShopListRefreshListener(ConsumerShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isAppInForeground();
    }

}
