/*
 * Handles the upgrade check reply: the data object is parsed into UpdateInfo and passed to
 * UpgradeManager.handleUpgradeInfo, and the JSON is cached when parsing succeeds.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.UpdateInfo;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class UpgradeCheckCallback extends ApiCallback {

	UpgradeCheckCallback(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		JSONObject jsonObject = response.optJSONObject("data");
		UpdateInfo updateInfo = UpdateInfo.fromJson(jsonObject);

		// A null parse, like a failed request, falls back to the cached info inside
		// handleUpgradeInfo. A parsed reply with isUpdate false does nothing at all.
		if (updateInfo == null || updateInfo.isUpdate()) {
			UpgradeManager.handleUpgradeInfo(updateInfo);
			if (updateInfo != null) {
				PrefsStore.saveUpgradeInfo(LPApplicationLike.getContext(),
						jsonObject.toString());
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		UpgradeManager.handleUpgradeInfo(null);
	}
}
