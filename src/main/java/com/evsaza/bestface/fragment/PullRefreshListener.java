/*
 * Connects the refresh layout to AddFriendFragment.loadUsers. Pull-to-refresh loads from offset 0
 * with the second flag set, and load-more starts at the number of friends already held, for
 * example 20.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class PullRefreshListener implements RefreshListLayout.OnLoadListener {

	final AddFriendFragment fragment;

	PullRefreshListener(AddFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadUsers(0, true, false);
	}

	@Override
	public void onLoadMore() {
		int offset = fragment.friends.size();
		fragment.loadUsers(offset, false, false);
	}

}
