/*
 * Adds one page of group members to the member list screen. Each entry's username goes into the
 * activity's name set, and a FriendInfo built from the entry goes into its info list. It then
 * validates candidates, refreshes the adapter and asks the activity to start loading members.
 * Request failures show a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadMembersCallback extends ApiCallback {

	final GroupMemberListActivity activity;

	LoadMembersCallback(GroupMemberListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject dataJson = json.getJSONObject("data");
			JSONArray data = dataJson.getJSONArray("resultList");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.optJSONObject(i);
				// Nothing is cleared here, so each call adds to what earlier calls put into the
				// name set and the info list.
				activity.memberNameSet.add(obj.optString("username"));

				FriendInfo info = new FriendInfo();
				info.setUserName(obj.optString("username"));
				info.setNickName(obj.optString("nickName"));
				info.setPosition(obj.optString("position"));
				info.setCompany(obj.optString("companyName"));
				info.setProfileUrl(ServerConfig.toResourceUrl(obj
						.optString("headImgUrl")));
				// certify counts only for value 1 and shopCertify only for value 2. Missing fields
				// read as 0 and give false.
				info.setCertify(obj.optInt("certify") == 1);
				info.setShopCertify(obj.optInt("shopCertify") == 2);
				info.setFishPond(obj.optInt("fishPond"));
				
				activity.memberInfos.add(info);
			}
			activity.validateCandidates();
			activity.memberAdapter.notifyDataSetChanged();
			activity.startLoadingMembers();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);

		activity.showToastText(error.getMessage());
	}
}
