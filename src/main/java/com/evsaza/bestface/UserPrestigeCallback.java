/*
 * Caches the user's prestige response under the resolved target user name.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class UserPrestigeCallback extends ApiCallback {
	final UserPrestigeActivity activity;

	UserPrestigeCallback(UserPrestigeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		String responstStr = ApiCallback.nullsToEmpty(availableResult);
		String cachedPrestige = InterfaceCacheData.getUserPrestige(activity.resolveUserName(activity.targetUserName));
		// The response is rendered only when nothing was cached before; with a cached copy it is
		// stored for later but not drawn now.
		if (TextUtils.isEmpty(cachedPrestige)) {
			activity.renderPrestige(responstStr, false);
		}
		// The save always runs, so the next lookup finds this response.
		InterfaceCacheData.saveUserPrestige(activity.resolveUserName(activity.targetUserName), responstStr);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		activity.showToastText(requestError.getMessage());
	}
}
