package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of saving the customer attribution mode. A saved mode closes ClientAttributionActivity.
 */
class ModeUpdateCallback extends ApiCallback {

	final ClientAttributionActivity activity;

	ModeUpdateCallback(ClientAttributionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jObject) {
		super.onSuccess(jObject);
		activity.showToastText("保存成功");
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
