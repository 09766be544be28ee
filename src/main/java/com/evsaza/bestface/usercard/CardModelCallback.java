/*
 * Handles the server reply to a card-template change started from ChangeCardModelActivity. On
 * success it writes the chosen template into the activity's card, updates AppState's background
 * flags, returns RESULT_OK and closes the activity. On failure it shows the error text. onFinish
 * dismisses the loading dialog in both cases.
 */
package com.evsaza.bestface.usercard;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CardModelCallback extends ApiCallback {

	final ChangeCardModelActivity activity;
	final String templateName;

	CardModelCallback(ChangeCardModelActivity activity, Context parent,
			String name) {
		super(parent);
		this.activity = activity;
		this.templateName = name;
	}

	@Override
	public void onFailure(RequestError resultError) {
		super.onFailure(resultError);
		activity.showToastText(resultError.getMessage());
	}

	@Override
	public void onSuccess(JSONObject object) {
		super.onSuccess(object);
		activity.showToastText("名片模版设置成功");
		activity.cardInfo.setIndustry(templateName);
		activity.setResult(Activity.RESULT_OK);
		// Sets cardBgCleared and resets cardBgChanged together, so a changed flag left from an
		// earlier background pick does not outlive the template switch.
		AppState.getInstance().cardBgCleared = true;
		AppState.getInstance().cardBgChanged = false;
		activity.finish();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		LoadingDialog.dismiss();
	}

}
