/*
 * Handles the wallet balance payment request. Success goes straight to queryPayStatus. Each
 * failure is first logged with its code as hongBaoPayByRemainFailed and then routed by that code.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.HashMap;

import org.json.JSONObject;

class RemainPayCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    RemainPayCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        activity.queryPayStatus();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        final int errorCode = error.getCode();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("failedCode", "" + errorCode);
        MobclickAgent.onEvent(activity, "hongBaoPayByRemainFailed", map);
        // 2500 opens the set-password prompt with sendMode 1, and 2501 and 1508 go to
        // showPasswordError. 1004 still polls the pay status, and any other code only shows its
        // message.
        if (errorCode == 2500) {
            activity.sendMode = 1;
            activity.showSetPasswordDialog(null);
        } else if (errorCode == 2501 || errorCode == 1508) {
            activity.showPasswordError(errorCode, error.getMessage());
        } else if (errorCode == 1004) {
            activity.queryPayStatus();
        } else {
            activity.showToastText(error.getMessage());
        }
    }

}
