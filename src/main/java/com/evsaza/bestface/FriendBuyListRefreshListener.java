/*
 * Connects the pull-to-refresh and load-more gestures of the friend-purchase list to
 * activity.loadFriends, always asking for pages of 20.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 刷新/加载更多监听器
 */
class FriendBuyListRefreshListener implements RefreshListLayout.OnLoadListener {

    final FinanceFriendBuyListActivity activity;
    
    FriendBuyListRefreshListener(FinanceFriendBuyListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadFriends(0, 20, true, false, false);
    }

    @Override
    public void onLoadMore() {
        // The count already held is the next offset: with 40 friends loaded, the request starts at
        // 40.
        int offset = activity.friends.size();
        activity.loadFriends(offset, 20, false, false, false);
    }

}
