/*
 * Receives the result of a friend-info fetch started while a member cell is bound. On success it
 * calls the adapter's notifyDataSetChanged, which recounts cells and rebinds rows with the fetched
 * data. A failure changes nothing.
 */
package com.evsaza.bestface.adapter;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendInfoCallback implements FriendInfoFetcher.FetchCallback {
	final MultiChatMemberAdapter adapter;

	FriendInfoCallback(MultiChatMemberAdapter multiChatMemberAdapter) {
		this.adapter = multiChatMemberAdapter;
	}

	@Override
	public void onSuccess(FriendInfo friendInfo) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {

	}
}
