/*
 * Turns the list's pull-to-refresh and load-more gestures into loadData calls that do not use the
 * full-screen loading view.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class HongbaoRefreshListener implements RefreshListLayout.OnLoadListener {

    final HongbaoHistoryFragment owner;

    HongbaoRefreshListener(HongbaoHistoryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadData(0, 10, true, false);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already shown, so 20 rows asks for start 20, which is
        // page 3.
        int start = owner.hongbaoList.size();
        owner.loadData(start, 10, false, false);
    }
}
