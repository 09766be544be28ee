/*
 * Handles the reply to a friend-group lookup for one user. On success it copies the group id,
 * friend id and group name into the add-friend activity, updates the group label and records the
 * membership through StrangerGroupBelong. On failure it shows the server message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendGroupCallback extends ApiCallback {
	final ReqAddFriendActiviy activity;
	final String userId;
	
	AddFriendGroupCallback(ReqAddFriendActiviy activiy, Context context, String userId) {
		super(context);
		this.activity = activiy;
		this.userId = userId;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// Serialised JSON nulls become empty strings, so optString returns "" rather than
			// "null"; e.g. {"groupName":null} yields "", and the label then shows the prompt text.
			JSONObject json = new JSONObject(data.toString().replace(
					":null", ":\"\"")).optJSONObject("data");
			if (json == null) {
				return;
			}
			activity.groupId = json.optLong("groupId");
			activity.groupIdValue = json.optLong("friendId");
			activity.groupName = json.optString("groupName");
			activity.groupNameView.setText(TextUtils.isEmpty(activity.groupName) ? "点击设置分组" : activity.groupName);
			StrangerGroupBelong.saveBelongGroup(userId, activity.groupIdValue, activity.groupName, activity.groupId);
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
