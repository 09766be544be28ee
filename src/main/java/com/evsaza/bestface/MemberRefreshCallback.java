/*
 * Fetch callback that, on success, redraws the member grid on the UI thread through
 * AdapterRefreshRunnable; failures do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class MemberRefreshCallback implements FriendInfoFetcher.FetchCallback {

	final MultiChatDetailActivity activity;

	MemberRefreshCallback(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(FriendInfo info) {
		// The FriendInfo argument is not needed, since the adapter reads member data itself.
		activity.runOnUiThread(new AdapterRefreshRunnable(this));
	}

	@Override
	public void onFailure() {

	}

}
