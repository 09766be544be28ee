/*
 * Keeps the current user's per-friend IMFriendSettings in memory, keyed by friend user name and
 * loaded once from the database. getFriendSettings reads from this cache or runs a fresh query,
 * and isFriendSilent builds on it, treating a missing setting as not silent. clearInstance drops
 * the cache so the next getInstance reloads, which matters when the signed-in user changes. The
 * display-name methods just delegate to FriendInfoFetcher.
 */
package com.evsaza.bestface.im;

import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.GlobalSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendSettingsCache {

	/**
	 * The owner is the app user name, or the stored IM user when that is empty. With two rows for
	 * one friend, the later row in the query result wins. Database changes made afterwards are not
	 * seen until clearInstance.
	 */
	public static synchronized FriendSettingsCache getInstance() {
		if (instance == null) {
			instance = new FriendSettingsCache();
			instance.attributes = new HashMap<String, Object>();
			instance.friendSettings = new HashMap<String, IMFriendSettings>();
			String mainUserName = LPApplicationLike.getUserName();

			if (TextUtils.isEmpty(mainUserName)) {
				mainUserName = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			}

			QueryBuilder<IMFriendSettings> where = new QueryBuilder<IMFriendSettings>(
					IMFriendSettings.class).where(
					"_ownerUserName=?", mainUserName);
			List<IMFriendSettings> friendSettingsList = LPApplicationLike
					.getDBConnection().query(where);
			Iterator<IMFriendSettings> it = friendSettingsList.iterator();

			while (it.hasNext()) {
				IMFriendSettings friendSettings = it.next();
				instance.friendSettings.put(
						friendSettings.getFriendUserName(), friendSettings);
			}
		}

		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * With queryDb false this is a cache lookup, returning null when absent. With true it queries
	 * by owner and friend and returns the first row or null, without updating the cache.
	 */
	public static IMFriendSettings getFriendSettings(String userName,
			boolean queryDb) {
		IMFriendSettings settings = null;
		if (queryDb == false) {
			FriendSettingsCache cache = getInstance();
			Map<String, IMFriendSettings> settingsMap = cache.friendSettings;
			settings = settingsMap.get(userName);
		} else {
			String mainUserName = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(mainUserName)) {
				mainUserName = GlobalSettings.getGlobalSettings().getImCurrUser();
			}

			QueryBuilder<IMFriendSettings> where = new QueryBuilder<IMFriendSettings>(
					IMFriendSettings.class).where(
					"_ownerUserName=? and _friendUserName=?",
					mainUserName, userName);
			List<IMFriendSettings> settingsList = LPApplicationLike
					.getDBConnection().query(where);
			settings = null;
			if (settingsList != null) {
				boolean empty = settingsList.isEmpty();
				settings = null;
				if (!empty) {
					settings = settingsList.get(0);
				} 
			}
		}

		return settings;
	}

	@Deprecated
	public static String getDisplayName(String userName) {
		return resolveDisplayName(userName, false);
	}

	/**
	 * queryDb has no effect; the result always comes from FriendInfoFetcher's cached name.
	 */
	@Deprecated
	public static String resolveDisplayName(String userName,
			boolean queryDb) {
		return FriendInfoFetcher.getCachedName(userName);
	}

	public static boolean isFriendSilent(String userName) {
		return isFriendSilent(userName, false);
	}

	/**
	 * No settings row means not silent.
	 */
	public static boolean isFriendSilent(String userName,
			boolean queryDb) {
		IMFriendSettings friendSettings = getFriendSettings(userName,
				queryDb);
		return friendSettings == null ? false : friendSettings.isSilentNotify();
	}

	private static FriendSettingsCache instance;
	public Map<String, Object> attributes;
	public Map<String, IMFriendSettings> friendSettings;

}
