/*
 * Connects the pull-to-refresh layout to loadCustomers with a page size of 20. Refresh asks from
 * offset 0 with the first flag true; load-more starts at the current customer count with that flag
 * false.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class ChildShopNewDetailRefreshListener implements RefreshListLayout.OnLoadListener {

    final ChildShopNewDetailActivity activity;

    ChildShopNewDetailRefreshListener(ChildShopNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCustomers(0, 20, true, false, false);
    }

    @Override
    public void onLoadMore() {
        // For example, 20 customers already held mean the next page starts at offset 20.
        int count = activity.customers.size();
        activity.loadCustomers(count, 20, false, false, false);
    }
}
