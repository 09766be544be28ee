/*
 * Reads the group invite data for ViewImageActivity and passes groupId and createUser on to
 * activity.checkGroupExist. A failed request shows the error and closes the activity.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInviteInfoCallback extends ApiCallback {

	final ViewImageActivity activity;

	GroupInviteInfoCallback(ViewImageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		try {
			JSONObject data = availableResult.getJSONObject("data");
			// optString yields an empty string when createUser is absent, but a missing groupId
			// throws, so checkGroupExist is skipped and the activity stays open.
			String createUser = data.optString("createUser"); // 群主的用户账号
			String groupId = data.getString("groupId");
			activity.checkGroupExist(groupId, createUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		activity.showToastText(requestError.getMessage());
		activity.finish();
	}
}
