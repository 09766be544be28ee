/*
 * Checks whether a payment has gone through and finishes CommunityHongBaoSendActivity when it has.
 * A true data flag logs a success event chosen by payChannel, broadcasts action.newTimeLine and
 * raises the publish count. It then sets RESULT_OK, sets paySuccessState to 1 and finishes. A
 * false flag polls again only on channel 4, once, after a send has set tipShown. A failed request
 * records a failure event with the error code and shows the pay result tip.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.net.RequestError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PaySucceedCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    PaySucceedCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        try {
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(originData));
            // optBoolean yields false when data is missing or not a boolean, so such a response
            // counts as not yet paid.
            final boolean isSuccess = json.optBoolean("data");
            if (isSuccess) {
                if (activity.payChannel == 1) {
                    EventTracker.logEvent(activity, "hongBaoPayByRemainSucceed");
                } else if (activity.payChannel == 2) {
                    EventTracker.logEvent(activity, "hongBaoPayByAlipaySucceed_SendSucceed");
                } else if (activity.payChannel == 3) {
                    EventTracker.logEvent(activity, "hongBaoPayByWXPaySucceed_SendSucceed");
                } else if (activity.payChannel == 4) {
                    EventTracker.logEvent(activity, "hongBaoPayByBankCardSucceed_SendSucceed");
                }
                Intent intent = new Intent("action.newTimeLine");
                activity.sendBroadcast(intent);
                // A negative stored count is treated as zero, so -1 becomes 1 and 4 becomes 5.
                CommunityApi.setPublishCount(CommunityApi.getPublishCount() >= 0 ? CommunityApi
                        .getPublishCount() + 1 : 1);
                Intent data = new Intent();
                activity.setResult(Activity.RESULT_OK, data);
                activity.paySuccessState = 1;
                activity.finish();
            } else {
                if (activity.payChannel == 4 && activity.tipShown) {
                    // Clearing tipShown first limits this to one extra poll per successful send.
                    activity.tipShown = false;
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
        HashMap<String, String> map = new HashMap<>();
        map.put("failedCode", "" + error.getCode());
        // Channel 1 logs no event here.
        if (activity.payChannel == 2) {
            MobclickAgent.onEvent(activity, "hongBaoPayByAlipaySucceed_SendFailed", map);
        } else if (activity.payChannel == 3) {
            MobclickAgent.onEvent(activity, "hongBaoPayByWXPaySucceed_SendFailed", map);
        } else if (activity.payChannel == 4) {
            MobclickAgent.onEvent(activity, "hongBaoPayByBankCardSucceed_SendFailed", map);
        }
        // The tip gets the current paySuccessState, which RetryCountDialogListener raises on each
        // retry.
        activity.showPayResultTip(activity.paySuccessState);
    }

}
