package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class NewFriendFetchCallback implements FriendInfoFetcher.FetchCallback {
    
    final NewFriendActivity activity;
    
    final boolean refreshing;
    
    NewFriendFetchCallback(NewFriendActivity ctx, boolean doRefresh) {
        activity = ctx;
        refreshing = doRefresh;
    }
    
    /**
     * Success and failure behave the same. When not refreshing, refreshList(true) follows the
     * plain refreshList().
     */
    @Override
    public void onSuccess(FriendInfo reslut) {
        // Skipped until the adapter exists.
        if (activity.adapter != null) {
            activity.refreshList();
            if (!refreshing) {
                activity.refreshList(true);
            }
        }
    }
    
    @Override
    public void onFailure() {
        if (activity.adapter != null) {
            activity.refreshList();
            if (!refreshing) {
                activity.refreshList(true);
            }
        }
    }
}
