/*
 * Handles the reply to saving a group introduction. On success it returns the text given at
 * construction under intentDataGroupIntroduce and closes the screen. On failure only the base
 * class handling runs and the screen stays open.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class IntroduceSaveCallback extends ApiCallback {

	final GroupIntroduceActivity activity;
	final String introduce;

	IntroduceSaveCallback(GroupIntroduceActivity activity, Context context,
			String introduce) {
		super(context);
		this.activity = activity;
		this.introduce = introduce;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		Intent intent = new Intent();
		intent.putExtra("intentDataGroupIntroduce", introduce);
		activity.setResult(activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
