/*
 * Pull-to-refresh reloads ten records from offset 0, replacing the list. Load-more asks for the
 * next ten using the current record count as the offset, so 20 loaded records give offset 20.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class GiveJifenRefreshListener implements RefreshListLayout.OnLoadListener {
    final GiveJifenActivity activity;

    GiveJifenRefreshListener(GiveJifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRecords(0, 10, true);

    }

    @Override
    public void onLoadMore() {
        int startIndex = activity.records.size();
        activity.loadRecords(startIndex, 10, false);
    }
}
