/*
 * Feeds the account list's load-more gesture into AccountCheckingActivity, asking for 20 more rows
 * starting at the current list size; pull-to-refresh does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class AccountCheckingLoadMoreListener implements RefreshListLayout.OnLoadListener {

    final AccountCheckingActivity activity;
    
    AccountCheckingLoadMoreListener(AccountCheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        final int currentSize = activity.accountList.size();
        activity.loadPage(currentSize, 20, false);
    }

}
