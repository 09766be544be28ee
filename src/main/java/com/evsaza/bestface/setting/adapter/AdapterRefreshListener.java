/*
 * Receives the result of a friend-info fetch started by a message-cache list row, and asks that
 * row's adapter to redraw the whole list when the fetched profile URL or nickname differs from the
 * one the row used. The row passes in the holder it filled with the immediate lookup result, and
 * that holder is the baseline for the comparison. If the callback fires before getFriendInfo
 * returns, the holder is still empty, so any non-empty new value triggers a refresh.
 */
package com.evsaza.bestface.setting.adapter;

import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class AdapterRefreshListener implements FriendInfoFetcher.FetchCallback {

	final MsgCacheAdapter.MsgCacheViewHolder viewHolder;
	final MsgCacheAdapter.MsgCacheViewHolder.FriendInfoHolder infoHolder;

	AdapterRefreshListener(MsgCacheAdapter.MsgCacheViewHolder viewHolder,
			MsgCacheAdapter.MsgCacheViewHolder.FriendInfoHolder infoHolder) {
		this.viewHolder = viewHolder;
		this.infoHolder = infoHolder;
	}

	@Override
	public void onSuccess(FriendInfo info) {
		String lastUrl = null;
		String lastName = null;
		if (infoHolder != null && infoHolder.info != null) {
			lastUrl = infoHolder.info.getProfileUrl();
			lastName = infoHolder.info.getNickName();
		}

		String newUrl = null;
		String newName = null;
		if (info != null) {
			newUrl = info.getProfileUrl();
			newName = info.getNickName();
		}

		// An empty new URL or name never triggers a refresh. The URL is checked first, and a name
		// change only matters when the URL is empty or unchanged. Example: last URL "a", new URL
		// "a", last name "x", new name "y" reaches the second branch.
		if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(lastUrl)) {
			this.viewHolder.adapter.notifyDataSetChanged();
		} else if (!TextUtils.isEmpty(newName) && !newName.equals(lastName)) {
			this.viewHolder.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * On failure the row keeps whatever it already drew.
	 */
	@Override
	public void onFailure() {

	}
}
