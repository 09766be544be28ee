/*
 * Loads a scanned group's name and picture into the join screen. An empty name falls back to a
 * placeholder, and the default picture depends on whether the group is an upgraded one. A parse
 * error shows a tip, while a request failure shows the message and closes the screen.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ScanGroupInfoCallback extends ApiCallback {

	final ScanGruop2EnterActivity activity;

	ScanGroupInfoCallback(ScanGruop2EnterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// getJSONObject and getString throw on missing keys, which sends control to the
			// load-failed tip.
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(data)).getJSONObject("data");
			String groupName = json.getString("name");
			String pictureUrl = json.getString("pictureUrl");
			activity.groupNameView.setText(TextUtils.isEmpty(groupName) ? "未命名"
					: groupName);
			activity.profileImage
					.setDefaultDrawableRes(activity.upgradeGroup ? R.drawable.default_upgrade_group_profile
							: R.drawable.default_group_profile);
			activity.profileImage.setImageUrl(pictureUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showTextTip(R.string.load_failed_for_data_error);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
		activity.finish();
	}
}
