/*
 * Handles the server's answer to the patch status report. It reads the offered patch version and
 * download path and hands them to PatchManager.checkPatchUpdate, which decides whether to
 * download, roll back or do nothing.
 */
package com.evsaza.bestface.apatch;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.Logger;

import org.json.JSONObject;

final class PatchCheckCallback extends ApiCallback {

	final Context context;

	/**
	 * handlerContext goes to the ApiCallback base class, while callerContext is kept for the later
	 * patch check and download.
	 */
	PatchCheckCallback(Context handlerContext, Context callerContext) {
		super(handlerContext);
		this.context = callerContext;
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		// optInt gives 0 and optString gives "" when a key is missing. A reply with neither key
		// therefore reaches checkPatch as the "no patch" case, which removes an applied patch.
		int versionCode = json.optInt("version_number");
		String versionUrl = json.optString("version_url");
		Logger.log(getClass(), "version_number :" + versionCode
				+ "   version_url :" + versionUrl);
		PatchManager.checkPatchUpdate(context, versionCode, versionUrl);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		Logger.log(getClass(), "detect patch failed");
	}

}
