/*
 * Fetch callback for ChatListAdapter. A successful friend-info load refreshes the adapter, which
 * re-sorts the list and rebinds rows with the new names and avatars.
 */
package com.evsaza.bestface.adapter;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendInfoCallback2 implements FriendInfoFetcher.FetchCallback{
	final ChatListAdapter adapter;
	
	FriendInfoCallback2(ChatListAdapter adapter){
		super();
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(FriendInfo friendInfo) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {}
}
