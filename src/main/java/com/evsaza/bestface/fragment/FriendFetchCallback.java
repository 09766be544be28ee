/*
 * Redraws the friend list once FriendInfoFetcher delivers fetched friend info, skipping the redraw
 * while the fragment has no adapter yet. Failures are ignored.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendFetchCallback implements FriendInfoFetcher.FetchCallback {
    final FriendListFragment fragment;

    FriendFetchCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FriendInfo result) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {

    }
}
