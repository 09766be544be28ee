/*
 * Maps the staff list's pull actions to paged loads of 20 in the activity's current sort order.
 * Refresh starts at row 0, and load-more starts at the current staff count.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class StaffRefreshListener implements RefreshListLayout.OnLoadListener {
    final StaffManageActivity activity;

    StaffRefreshListener(StaffManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadStaff(0, 20, this.activity.orderBy, true);
    }

    @Override
    public void onLoadMore() {
        int start = this.activity.staffs.size();
        this.activity.loadStaff(start, 20, this.activity.orderBy, false);
    }
}
