/*
 * Response handler that saves the response's data object as the QN tokens through PrefsStore and
 * records the time they were saved; failures only get ApiCallback's default handling.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

final class AssistantConfigCallback extends ApiCallback {
	final Context context;
	AssistantConfigCallback(final Context context , Context applicationContext) {
		super(context);
		this.context = applicationContext;
	}
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject jsonObj;
		try {
			// Replacing ":null" turns JSON nulls into empty strings; a missing data key leaves
			// qnJobj null, and that null goes to saveQNTokens.
			jsonObj = new JSONObject(result.toString().replace(
					":null", ":\"\""));
			JSONObject qnJobj = jsonObj
					.optJSONObject("data");

			PrefsStore.saveQNTokens(context, qnJobj);
			PrefsStore.saveQNImageTokenTime(context,
					System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
