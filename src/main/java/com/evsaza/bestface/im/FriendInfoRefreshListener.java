/*
 * Redraws the chat list once a friend's profile fetch succeeds, skipping when the activity has no
 * adapter yet. A failed fetch changes nothing.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendInfoRefreshListener implements FriendInfoFetcher.FetchCallback {
	final ChatActivity activity;

    FriendInfoRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FriendInfo friendInfo) {
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() { 
    }
}
