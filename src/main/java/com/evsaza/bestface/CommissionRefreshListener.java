/*
 * Connects the ranking list's pull-to-refresh to loadRankings(false); load-more is a no-op,
 * matching a callback that replaces the whole list each time.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class CommissionRefreshListener implements RefreshListLayout.OnLoadListener {

    final CommissionRankingsActivity activity;

    CommissionRefreshListener(CommissionRankingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRankings(false);
    }

    @Override
    public void onLoadMore() {
    }

}
