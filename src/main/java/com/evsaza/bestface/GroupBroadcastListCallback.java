/*
 * Loads the group broadcast list into the operate screen. On success it rebuilds the activity's
 * member list from the response and caches one FriendInfo per entry. It then refreshes the adapter
 * and asks the activity to start loading members. On failure the loading area shows a load-failed
 * message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupBroadcastListCallback extends ApiCallback {

	final GroupBroadcastOperateActivity activity;

	GroupBroadcastListCallback(GroupBroadcastOperateActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		activity.hideLoading();
		// Cleared before parsing, so a reload replaces the list instead of appending to it. If
		// parsing stops part-way, only the entries read before the error remain.
		activity.memberList.clear();

		ArrayList<FriendInfo> infos = new ArrayList<FriendInfo>();
		try {
			// Rewriting ":null" as an empty string makes optString return "" for null fields
			// instead of the text null.
			JSONObject json = new JSONObject(response.toString().replace(
					":null", ":\"\""));
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.optJSONObject(i);
				String userName = obj.optString("groupId");
				activity.memberList.add(userName);

				FriendInfo info = new FriendInfo();
				info.setUserName(userName);
				info.setUpgradeGroup(obj.optBoolean("status"));
				info.setNickName(obj.optString("name"));
				info.setProfileUrl(ServerConfig.toResourceUrl(obj
						.optString("pictureUrl")));
				infos.add(info);
			}
			FriendInfoFetcher.saveFriendsDirect(infos);
			activity.friendAdapter.notifyDataSetChanged();
			// Reached only when the whole array parsed; the catch path refreshes the adapter but
			// does not start this step.
			activity.startLoadingMembers();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showLoadingMessageById(R.string.load_failed);
	}
}
