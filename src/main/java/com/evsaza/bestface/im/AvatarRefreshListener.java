/*
 * Refreshes the chat list when a friend fetch returns a profile URL that differs from the one a
 * row's holder already has.
 */
package com.evsaza.bestface.im;

import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class AvatarRefreshListener implements FriendInfoFetcher.FetchCallback {
    final ChatAdapter adapter;
    final ChatAdapter.FriendInfoHolder holder;
    
    AvatarRefreshListener(ChatAdapter adapter, ChatAdapter.FriendInfoHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onFailure() {
    }
    
    @Override
    public void onSuccess(FriendInfo friendInfo) {
        String profileUrl = null;
        if (holder != null && holder.friendInfo != null) {
            profileUrl = holder.friendInfo.getProfileUrl();
        }
        String resourceUrl = null;
        if (friendInfo != null) {
            resourceUrl = friendInfo.getProfileUrl();
        }
        // A refresh needs a new URL that is non-empty and not equal to the old one. With a null
        // holder the old URL is null, so any non-empty fetched URL refreshes the list.
        if (!TextUtils.isEmpty(resourceUrl) && !resourceUrl.equals(profileUrl)) {
            adapter.notifyDataSetChanged();
        }
    }
}
