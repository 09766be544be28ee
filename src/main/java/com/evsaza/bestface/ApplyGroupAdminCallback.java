/*
 * After a group-admin application succeeds, opens the apply-or-reject screen for the chosen group,
 * passing its id, name and picture plus the groupAdmin value from the reply; a failure gets only
 * the base-class handling.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ApplyGroupAdminCallback extends ApiCallback {
	final SearchUpgradeGroupActivity activity;
	final SearchUpgradeGroupActivity.GroupInfo groupInfo;
	
	ApplyGroupAdminCallback(SearchUpgradeGroupActivity activity, Context context, SearchUpgradeGroupActivity.GroupInfo groupInfo) {
		super(context);
		this.activity = activity;
		this.groupInfo = groupInfo;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		// Any exception from parsing or launching is caught and dropped, and the current screen
		// stays as it is.
		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(data)).optJSONObject("data");
			ApplyOrRejectForGroupActivity.start(activity, groupInfo.groupId(), groupInfo.name(), groupInfo.pictureUrl(), json.optString("groupAdmin"), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
