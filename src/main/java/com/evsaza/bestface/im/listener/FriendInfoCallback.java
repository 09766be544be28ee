/*
 * Passes a display name for a friend-request sender back to
 * FriendPacketListener.notifyNewFriendRequest after a friend-info fetch, whether the fetch
 * succeeds or fails.
 */
package com.evsaza.bestface.im.listener;

import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

/**
 * 根据username获取到FriendInfo，回调，如果请求失败则直接通知新的好友申请
 */
class FriendInfoCallback implements FriendInfoFetcher.FetchCallback {

	final FriendPacketListener outer;
	final String userName;

	FriendInfoCallback(FriendPacketListener listener, String username) {
		this.outer = listener;
		this.userName = username;
	}

	@Override
	public void onSuccess(FriendInfo friendInfo) {
		// The nickname is looked up by username, not read from friendInfo, and an empty one falls
		// back to the username.
		String remark = FriendInfoFetcher.getNickName(userName);
		if(TextUtils.isEmpty(remark))
			remark = userName;
		this.outer.notifyNewFriendRequest(outer.context, remark, userName);
	}

	@Override
	public void onFailure() {
		outer.notifyNewFriendRequest(outer.context, userName, userName);
	}
}
