/*
 * Reads the send limits from a limits response into CommunityHongBaoSendActivity: the per-send,
 * daily and already-used amounts, plus a count limit. Each amount is divided by 100 before it is
 * stored, so 20000 becomes 200.0.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class HongBaoLimitCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    HongBaoLimitCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        try {
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(originData));
            JSONObject data = json.optJSONObject("data");
            // With no data object every field falls back to its default: 200.0 per send, 5000.0
            // daily, 0 used and a count of 100.
            if (data == null) {
                data = new JSONObject();
            }
            activity.singleAmountLimit = data.optLong("maxAmountEach", 20000L) / 100d;
            activity.dailyAmountLimit = data.optLong("maxAmountToday", 500000L) / 100d;
            activity.accumulatedAmount = data.optLong("amountToday") / 100d;
            activity.countLimit = data.optInt("maxCountLimit", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure leaves the previously stored limits untouched.
     */
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
