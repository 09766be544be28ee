/*
 * Copies a cached user record's friend list onto a profile. UserCacheRefresher posts it to the
 * main looper, so the assignment runs on the main thread.
 */
package com.evsaza.bestface.order;

import com.evsaza.bestface.model.BaseUserInfo;
import com.evsaza.bestface.model.UserProfile2;

class FriendListUpdater implements Runnable {

	final UserCacheRefresher refresher;

	final UserProfile2 userInfo;

	final BaseUserInfo cachedInfo;

	FriendListUpdater(UserCacheRefresher refresher, UserProfile2 userInfo,
			BaseUserInfo cachedInfo) {
		this.refresher = refresher;
		this.userInfo = userInfo;
		this.cachedInfo = cachedInfo;
	}

	@Override
	public void run() {
		userInfo.setFriendList(cachedInfo.getFriendList());
	}

}
