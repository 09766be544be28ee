/*
 * Applies a real-name certification reply to its activity. When the shown state differs from the
 * certify state, it updates the cached user's source type and flags the change in AppState, then
 * caches the reply text under the user name. finishAfterSave decides whether results go to the
 * loading view or to a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class RealNameCertifyCallback extends ApiCallback {

	final RealNamePrivilegeActivity activity;
	final boolean finishAfterSave;

	RealNameCertifyCallback(RealNamePrivilegeActivity activity,
			Context context, boolean finishAfterSave) {
		super(context);
		this.activity = activity;
		this.finishAfterSave = finishAfterSave;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		// The same null-free string feeds both applyCertifyInfo and the cache, so both hold
		// identical text.
		String json = ApiCallback.nullsToEmpty(data);
		activity.applyCertifyInfo(json);
		if (activity.displayState != activity.certifyState) {
			LPApplicationLike
					.getInstance()
					.getUserInfo()
					.setSourceType(activity.displayState);
			AppState.getInstance().certifyChanged = true;
		}
		if (finishAfterSave) {
			activity.hideLoading();
		}
		InterfaceCacheData.saveMyCertifyInfo(activity.userName, json);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (finishAfterSave) {
			activity.showLoadingMessage(error.getMessage());
		} else {
			activity.showToastText(error.getMessage());
		}
	}

}
