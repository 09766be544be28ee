package com.evsaza.bestface.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of the sync switch request. canToggle is set again on both success and error, so the
 * next toggle may send a new request.
 */
class CommunitySyncRequestListener extends ApiCallback {

	final CommunitySettingActivity activity;
	final boolean checked;

	CommunitySyncRequestListener(CommunitySettingActivity activity, Context context,
			boolean checked) {
		super(context);
		this.activity = activity;
		this.checked = checked;
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		activity.canToggle = true;
		activity.isSynchronized = checked;
		// The caller opened this screen for a result and reads the saved state back under the
		// same key it passed in.
		Intent data = new Intent();
		data.putExtra("is_synchronized", activity.isSynchronized);
		activity.setResult(Activity.RESULT_OK, data);
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		// On error the switch goes back to the opposite of the requested value.
		activity.syncSwitch.setChecked(!checked);
		activity.canToggle = true;
		activity.showToastText(e.getMessage());
	}

}
