/*
 * Callback handed to FriendInfoFetcher by FriendItemHolder.bindData. It keeps the row holder, and
 * its success and failure methods both perform no work.
 */
package com.evsaza.bestface.friendlist;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendInfoCallback implements FriendInfoFetcher.FetchCallback {
	
	final FriendItemHolder holder;
	FriendInfoCallback(FriendItemHolder item) {
		this.holder = item;
	}
	@Override
	public void onSuccess(FriendInfo friendInfo) {
		
	}
	@Override
	public void onFailure() {
		
	}
}
