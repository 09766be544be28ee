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
     * Success and failure behave the same. After the first batch (not refreshing), the names still
     * missing are fetched with prefetchFriendInfo(true) once the list has been redrawn.
     */
    @Override
    public void onSuccess(FriendInfo reslut) {
        // Skipped until the adapter exists.
        if (activity.adapter != null) {
            activity.refreshList();
            if (!refreshing) {
                activity.prefetchFriendInfo(true);
            }
        }
    }
    
    @Override
    public void onFailure() {
        if (activity.adapter != null) {
            activity.refreshList();
            if (!refreshing) {
                activity.prefetchFriendInfo(true);
            }
        }
    }
}
