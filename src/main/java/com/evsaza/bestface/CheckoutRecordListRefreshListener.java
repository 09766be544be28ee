/*
 * Connects the pull-to-refresh layout to CheckoutRecordListActivity.loadPage with a page size of
 * 20. Refresh reloads from offset 0; load-more starts at the number of records already held.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class CheckoutRecordListRefreshListener implements RefreshListLayout.OnLoadListener {

    final CheckoutRecordListActivity activity;

    CheckoutRecordListRefreshListener(CheckoutRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage(0, 20, false, true);
    }

    @Override
    public void onLoadMore() {
        // The offset counts every held record; for example, 40 items mean the next request starts
        // at 40.
        int count = activity.records.size();
        activity.loadPage(count, 20, false, false);
    }
}
