/*
 * Turns the group list response into a comma-separated string of group ids and saves it for the
 * current user name through SavedAccount.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupListSyncHandler extends ApiCallback {
	GroupListSyncHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			String responseString = response.toString();
			responseString = ApiCallback.nullsToEmpty(responseString);
			JSONObject jsonObject = new JSONObject(responseString);
			// getJSONArray throws when data is missing or is not an array, and the catch then
			// skips the save.
			JSONArray groupArray = jsonObject.getJSONArray("data");
			String groupsIds = "";
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject jsgroup = groupArray.optJSONObject(i);
				String groupId = jsgroup.optString("groupId");
				// The separator is added only once the accumulator is non-empty. Ids 12 and 34
				// give "12,34", and an empty first id followed by 34 gives "34".
				if (!TextUtils.isEmpty(groupsIds)) {
					groupsIds = groupsIds + "," + groupId;
				} else {
					groupsIds = groupId;
				}
			}
			SavedAccount.saveUserAllGroup(LPApplicationLike.getUserName(), groupsIds);
		} catch (JSONException e) {
			e.printStackTrace();		}

	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
