/*
 * Handles the reply to the code request of AuthVerifyActivity, with the behaviour chosen by the
 * activity's mediaType.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class VoiceCodeCallback extends ApiCallback {
    final AuthVerifyActivity activity;

    VoiceCodeCallback(AuthVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        // Type 1 starts the resend countdown; any other type shows a toast telling the user to
        // expect a voice call, with no countdown.
        if (1 == activity.mediaType) {
            activity.startCountdown();
        } else {
            activity.showToastText("请留意电话发出的语音验证码");
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }
}
