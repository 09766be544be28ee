/*
 * Completes a request that changes the sync setting shown by syncSwitch. On success the requested
 * value becomes activity.synced and is copied into homePageInfo. On failure the switch is set back
 * to the opposite of the requested value and the error is toasted. Both paths set syncToggleReady
 * to true again.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class PraiseCallback extends ApiCallback {

	final MyCommunityActivity activity;
	final boolean checked;

	PraiseCallback(MyCommunityActivity activity, Context context,
			boolean checked) {
		super(context);
		this.activity = activity;
		this.checked = checked;
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		activity.syncToggleReady = true;
		activity.synced = checked;
		new Intent();
		activity.homePageInfo.setSyncMsg(activity.synced);
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.syncSwitch.setChecked(!checked);
		activity.syncToggleReady = true;
		activity.showToastText(e.getMessage());
	}

}
