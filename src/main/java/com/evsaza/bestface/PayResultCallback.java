package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the pay status query made by queryPayStatus. When data is true, it logs a success event
 * for the current payChannel, sets RESULT_OK with the red envelope id and comment, resets payStep,
 * opens the chat when infoType is 1, and finishes. When data is false, it only re-queries in one
 * case. When the request fails, it logs a failure event for channels 2 to 4 and shows the result
 * tip for the current payStep.
 */
class PayResultCallback extends ApiCallback {
	
		SendHongBaoActivity activity;
		PayResultCallback(SendHongBaoActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			super.onSuccess(jsonObject);
			String _jsonObject = jsonObject.toString();
			_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);  
			JSONObject json;
			try {
				json = new JSONObject(_jsonObject);
				// optBoolean gives false for a missing or non-boolean data value, so such a reply
				// counts as unpaid.
				boolean paySuccess = json.optBoolean("data");
				if (paySuccess) {
					// The channel comes from PayMethodDialogListener3: method 1 sets 1, method 2
					// (card list) sets 4, method 3 (payByWechat) sets 3, and method 4
					// (AlipayPayer) sets 2.
					if (activity.payChannel == 1) {
						EventTracker.logEvent(activity, "hongBaoPayByRemainSucceed");
					} else if (activity.payChannel == 2) {
						EventTracker.logEvent(activity, "hongBaoPayByAlipaySucceed_SendSucceed");
					} else if (activity.payChannel == 3) {
						EventTracker.logEvent(activity, "hongBaoPayByWXPaySucceed_SendSucceed");
					} else if (activity.payChannel == 4) {
						EventTracker.logEvent(activity, "hongBaoPayByBankCardSucceed_SendSucceed");
					}
					Intent data = new Intent();
					data.putExtra("hongBaoId", activity.redEnvelopeId);
					data.putExtra("comment", activity.commentEdit.getText().toString());
					activity.setResult(Activity.RESULT_OK, data);
					// payStep is reset before finish, so a later retry count starts again from 1.
					activity.payStep = 1;
					if (activity.infoType == 1) {
						activity.openChat();
					}
					activity.finish();
				} else {
					// verified is cleared before the query, so a second unpaid reply ends the
					// chain. Each successful password check gives at most one extra query.
					if (activity.payChannel == 4 && activity.verified) {
						activity.verified = false;
						activity.queryPayStatus();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(RequestError error) {
			super.onFailure(error);
			int errCode = error.getCode();
			Map<String, String> hm = new HashMap<String, String>();
			// The code is sent as text. For example, a code of 1004 is sent as "1004". Channel 1
			// logs no event here.
			hm.put("failedCode", "" + errCode);
			if (activity.payChannel == 2) {
				MobclickAgent.onEvent(activity, "hongBaoPayByAlipaySucceed_SendFailed", hm);
			} else if (activity.payChannel == 3) {
				MobclickAgent.onEvent(activity, "hongBaoPayByWXPaySucceed_SendFailed", hm);
			} else if (activity.payChannel == 4) {
				MobclickAgent.onEvent(activity, "hongBaoPayByBankCardSucceed_SendFailed", hm);
			}
			// payStep is the count that RetryDialogListener increases on each retry, so the tip
			// can tell a first failure from a later one.
			activity.showPayResultTip(activity.payStep);
		}
	
}
