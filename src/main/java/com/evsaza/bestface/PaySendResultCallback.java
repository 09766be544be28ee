/*
 * Handles the final send result of a paid red envelope. When data is true, it logs a success event
 * for the current payChannel and returns the envelope id, wish word and photo URL to the caller
 * with RESULT_OK. It then opens a chat when infoType is 1 and finishes. A false result is acted on
 * only for bank-card payments after a photo change. A request failure is logged by channel, and
 * the pay error for the current payStep is shown.
 */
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

class PaySendResultCallback extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    PaySendResultCallback(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            json = new JSONObject(ApiCallback.nullsToEmpty(json));
            // optBoolean yields false when data is missing or not a boolean, and that leads to the
            // not-sent branch.
            boolean result = json.optBoolean("data");
            if (result) {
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
                data.putExtra("comment", activity.wishWord);
                data.putExtra("picUrl", activity.photoUrl);
                activity.setResult(Activity.RESULT_OK, data);
                activity.payStep = 1;
                if (activity.infoType == 1) {
                    activity.openChat();
                }
                activity.finish();
            } else {
                // photoChanged is set by a SendCallback2 success. Clearing it here allows one
                // extra status query for a channel 4 payment before a further false result is
                // ignored.
                if (activity.payChannel == 4
                        && activity.photoChanged) {
                    activity.photoChanged = false;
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("failedCode", "" + error.getCode());
        // Channel 1 has no failure event here. payStep, which each retry in
        // RetryCountDialogListener2 raises by one, is passed to showPayError.
        if (activity.payChannel == 2) {
            MobclickAgent.onEvent(activity, "hongBaoPayByAlipaySucceed_SendFailed", map);
        } else if (activity.payChannel == 3) {
            MobclickAgent.onEvent(activity, "hongBaoPayByWXPaySucceed_SendFailed", map);
        } else if (activity.payChannel == 4) {
            MobclickAgent.onEvent(activity, "hongBaoPayByBankCardSucceed_SendFailed", map);
        }
        activity.showPayError(activity.payStep);
    }
}
