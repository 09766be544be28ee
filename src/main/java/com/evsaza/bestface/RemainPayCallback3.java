/*
 * Handles the reply to a payment made on channel 1 from PayMethodDialogListener3. Success queries
 * the pay status. Every failure first logs a failure event with its code, then branches on that
 * code.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RemainPayCallback3 extends ApiCallback {

	final SendHongBaoActivity activity;
	
	RemainPayCallback3(SendHongBaoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		activity.queryPayStatus();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		int code = error.getCode();
		Map<String, String> hm = new HashMap<String, String>();
		// The code is sent as text. For example, 2501 is sent as "2501".
		hm.put("failedCode", "" + code);
		MobclickAgent.onEvent(activity, "hongBaoPayByRemainFailed", hm);
		
		// 2500 opens the set-password prompt with payMode 1. 2501 and 1508 offer a retry dialog. 1004 still
		// queries the status. Any other code shows the message.
		if (code == 2500) {
			// payMode 1 is the same value PayMethodDialogListener3 sets for channel 1 without
			// optionFlag, so both paths open the same prompt.
			activity.payMode = 1;
			activity.showSetPasswordTip(null);
		} else if (code == 2501 || code == 1508) {
			activity.showPayErrorRetryDialog(code, error.getMessage());
		} else if (code == 1004) {
			activity.queryPayStatus();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
