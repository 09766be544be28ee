/*
 * Redraws the search list when friend info arrives, so rows that had no info bind again; a failed
 * fetch changes nothing.
 */
package com.evsaza.bestface.adapter;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class SearchFriendInfoListener implements FriendInfoFetcher.FetchCallback {
	final SearchFriendAdapter adapter;

	SearchFriendInfoListener(SearchFriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(FriendInfo result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {
	}
}
