package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of submitting the ID card photo. On success the certification is under review (status
 * 2): the result screen opens and this screen closes. On failure the screen stays for a retry.
 */
class IDCardSubmitCallback extends ApiCallback {

	final UploadIDCardActivity activity;

	IDCardSubmitCallback(UploadIDCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		LoadingDialog.dismiss();
		AppState.getInstance().identityInfoChanged = true;
		LPApplicationLike.getInstance().getUserInfo().setSourceType(2);
		AccountIdentifyResultActivity.startWithForceReturn(activity.context, 2, false);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		activity.showToastText(error.getMessage());
	}

	@Override
	public void onCancel() {
		super.onCancel();
		LoadingDialog.dismiss();
	}
}
