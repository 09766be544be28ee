/*
 * Pull-to-refresh calls loadFriends starting at 0 with 20, true, false. Load-more passes the
 * number of friends already listed as the first argument, so 40 loaded friends gives 40.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class CommonFriendRefreshListener implements RefreshListLayout.OnLoadListener {

    final CommonFriendActivity activity;

    CommonFriendRefreshListener(CommonFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFriends(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadFriends(activity.friends.size(), 20,
                false, false);
    }

}
