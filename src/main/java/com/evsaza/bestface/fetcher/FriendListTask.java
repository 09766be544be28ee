/*
 * Runs off the main thread and turns the response's data array into FriendInfo records. Each entry
 * is matched by login account against the shared FriendInfoFetcher cache, or created fresh if not
 * found. Its per-group nickname map is then updated, serialized back onto the record and the
 * record is re-cached. The whole list is saved in one call, and completion is posted to
 * FriendInfoFetcher.mainHandler so the listener runs on that handler's thread.
 */
package com.evsaza.bestface.fetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListTask implements Runnable {

	final JSONObject response;
	final FriendFetchCallback owner;

	FriendListTask(FriendFetchCallback owner, JSONObject response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		// -- 在工作线程中运行开始
		try {
			JSONArray friendArray = response.getJSONArray("data");
			if (friendArray != null) {
				List<FriendInfo> list = new ArrayList<FriendInfo>();
				for (int i = 0; i < friendArray.length(); ++i) {
					JSONObject friendObj = friendArray.getJSONObject(i);

					String buyer = friendObj.optString("loginAccount");
					String nickName = friendObj.optString("viewNick");
					String groupId = friendObj.optString("groupId");
					// The cache is loaded before the lookup, so every entry can find existing friends.
					if (FriendInfoFetcher.friendCache == null) {
						FriendInfoFetcher.loadCache();
					}
					FriendInfo friendInfo = FriendInfoFetcher.friendCache == null ? null
							: FriendInfoFetcher.friendCache.get(buyer);
					if (friendInfo == null) {
						// 新朋友
						friendInfo = new FriendInfo();
					}
					
					friendInfo.setUserName(buyer);

					// Starts from the friend's stored group-nickname JSON, so nicknames for other
					// groups are kept and only this entry's groupId changes. For example, {g1:A,
					// g2:C} with groupId g1 and viewNick B becomes {g1:B, g2:C}.
					Map<String, String> groupIdsNickNameMap = FriendInfoFetcher.parseGroupNickNames(friendInfo
							.getGroupIdsNickNameJson());
					// 防止 groupId 的 nickName 更新，需要先删除 groupId 对应的 Entry，然后重新 put
					if(groupIdsNickNameMap.containsKey(groupId)){
						groupIdsNickNameMap.remove(groupId);
					}
					groupIdsNickNameMap.put(groupId, nickName);
					// 重新存储待持久化
					String json = FriendInfoFetcher.serializeGroupNickNames(groupIdsNickNameMap);
					friendInfo.setGroupIdsNickNameJson(json);
					
					// 缓存 map
					friendInfo.groupIdsNickNameMap = groupIdsNickNameMap;
					
					if (FriendInfoFetcher.friendCache == null) {
						FriendInfoFetcher.loadCache();
					}
					// Each entry is cached as soon as it is built, so a JSONException on a later
					// entry leaves the earlier ones cached but the list unsaved.
					FriendInfoFetcher.cacheFriend(buyer, friendInfo, true);
					
					list.add(friendInfo);
				}
				FriendInfoFetcher.saveFriendList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// -- 在工作线程中运行结束

		// 切换到主线程中 callback
		if (owner.listener != null) {
			// This is reached even after a JSONException, so the listener gets onSuccess(null)
			// whether or not parsing finished. The null check is what keeps FetchDoneNotifier from
			// calling a missing listener.
			FriendInfoFetcher.mainHandler.post(new FetchDoneNotifier(this));
		}
	}

}
