/*
 * Handles the reply to the trouble report upload. After the base callback handling, it logs the
 * response on success or the error message on failure.
 */
package com.evsaza.bestface.order;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.utils.LogUtils;

import org.json.JSONObject;

final class TroubleUploadCallback extends ApiCallback {
	TroubleUploadCallback(Context application) {
		super(application);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LogUtils.Logger.log(getClass(), "======doUpload==onFinished========="
				+ response);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LogUtils.Logger.log(getClass(), "=====doUpload===onFailed========="
				+ error.getMessage());
	}
}
