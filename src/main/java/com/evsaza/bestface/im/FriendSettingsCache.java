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

	public static IMFriendSettings getFriendSettings(String paramString,
			boolean paramBoolean) {
		IMFriendSettings localFriendSettings = null;
		if (paramBoolean == false) {
			FriendSettingsCache localFriendSettingsCache = getInstance();
			Map<String, IMFriendSettings> localHashMap = localFriendSettingsCache.friendSettings;
			localFriendSettings = localHashMap.get(paramString);
		} else {
			String str = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(str)) {
				str = GlobalSettings.getGlobalSettings().getImCurrUser();
			}

			QueryBuilder<IMFriendSettings> localQueryBuilder = new QueryBuilder<IMFriendSettings>(
					IMFriendSettings.class).where(
					"_ownerUserName=? and _friendUserName=?",
					str, paramString);
			List<IMFriendSettings> localList = LPApplicationLike
					.getDBConnection().query(localQueryBuilder);
			localFriendSettings = null;
			if (localList != null) {
				boolean bool = localList.isEmpty();
				localFriendSettings = null;
				if (!bool) {
					localFriendSettings = localList.get(0);
				} 
			}
		}

		return localFriendSettings;
	}

	@Deprecated
	public static String getDisplayName(String paramString) {
		return resolveDisplayName(paramString, false);
	}

	@Deprecated
	public static String resolveDisplayName(String paramString,
			boolean paramBoolean) {
		return FriendInfoFetcher.getCachedName(paramString);
	}

	public static boolean isFriendSilent(String paramString) {
		return isFriendSilent(paramString, false);
	}

	public static boolean isFriendSilent(String paramString,
			boolean paramBoolean) {
		IMFriendSettings friendSettings = getFriendSettings(paramString,
				paramBoolean);
		return friendSettings == null ? false : friendSettings.isSilentNotify();
	}

	private static FriendSettingsCache instance;
	public Map<String, Object> attributes;
	public Map<String, IMFriendSettings> friendSettings;

}
