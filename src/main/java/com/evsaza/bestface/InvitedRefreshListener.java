/*
 * Turns refresh and load-more gestures on the invited-users list into loadPage calls with pages of
 * 10. The next offset is the number of users already held; for example, 30 loaded gives offset 30.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class InvitedRefreshListener implements RefreshListLayout.OnLoadListener {

    final MyInvitedActiviy activity;

    InvitedRefreshListener(MyInvitedActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage(0, 10, true, false);
    }

    @Override
    public void onLoadMore() {
        int offset = activity.invitedUsers.size();
        activity.loadPage(offset, 10, false, false);
    }

}
