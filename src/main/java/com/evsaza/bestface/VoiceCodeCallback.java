/*
 * Handles the response to a verification-code request. On success, mediaType 1 starts the resend
 * countdown and any other type shows a fixed toast. A failure shows the server message as a toast
 * unless it is a network error.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class VoiceCodeCallback extends ApiCallback {
    final IdentifyCodeActivity activity;

    VoiceCodeCallback(IdentifyCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (this.activity.mediaType == 1) {
            this.activity.startCountdown();
        } else {
            this.activity.showToastText("请留意电话发出的语音验证码");
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            this.activity.showToastText(error.getMessage());
        }
    }
}
