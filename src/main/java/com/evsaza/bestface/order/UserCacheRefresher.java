/*
 * Fills the current user profile from the database record stored under its user name. Cache time,
 * friend groups and city name are set directly, the friend list is set later on the main thread,
 * and the friend names go to FriendInfoFetcher.
 */
package com.evsaza.bestface.order;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.BaseUserInfo;
import com.evsaza.bestface.model.UserProfile2;

import java.util.ArrayList;
import java.util.List;

final class UserCacheRefresher implements Runnable {

	@Override
	public void run() {
		UserProfile2 userinfo = LPApplicationLike.getInstance()
				.getUserInfo();
		QueryBuilder<BaseUserInfo> qb = new QueryBuilder<BaseUserInfo>(
				BaseUserInfo.class).where("_username=?", userinfo.getUserName());
		ArrayList<BaseUserInfo> baseUserInfos = LPApplicationLike.getDBConnection()
				.query(qb);
		// Nothing changes unless exactly one record matches; no match or duplicate records leave
		// the profile as it is.
		if (null != baseUserInfos && baseUserInfos.size() == 1) {
			BaseUserInfo baseUserInfo = baseUserInfos.get(0);
			CityLoader cityLoader = CityLoader.getInstance();
			// The country code is turned into a string and looked up as a full address.
			String cityName = cityLoader.getFullAddress(userinfo.getCountry()
					+ "");
			userinfo.setCacheTime(baseUserInfo.getCacheTime());
			userinfo.setFriendGroups(baseUserInfo.getFriendGroups());
			userinfo.setCity(cityName);
			new Handler(Looper.getMainLooper()).post(new FriendListUpdater(
					this, userinfo, baseUserInfo));
			// cacheNames receives a new list holding the same friend entries, not the record's own
			// list.
			FriendInfoFetcher.cacheNames((List) new ArrayList(
					baseUserInfo.getFriendList()));
		}
	}
}
