package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.model.Feed;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Handles the publish response of ContentSendActivity. isSuccess false means the post was refused
 * for sensitive words (data.keywords), which are then highlighted in the posted text. On success
 * the new post (the data object) is broadcast with "send_syq_action" under "newSyq" and the page
 * closes.
 */
class PublishListener extends ApiCallback {
	final ContentSendActivity activity;
	final String text;

	PublishListener(ContentSendActivity activity, Context context, String text) {
		super(context);
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject data = result.optJSONObject("data");
		if (data == null) {
			data = new JSONObject();
		}
		if (data.optBoolean("isSuccess")) {
			Intent intent = new Intent("send_syq_action");
			intent.putExtra("newSyq", new Feed(data));
			activity.sendBroadcast(intent);
			activity.finish();
		} else {
			activity.highlightSensitiveWords(data, text);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		activity.showToast2(error.getMessage());
	}
}
