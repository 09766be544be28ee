/*
 * Handles the reply to the get-code request. On success it starts the retry countdown when
 * mediaType is 1, and otherwise tells the user to expect a voice call. On failure it shows the
 * error message in a toast.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 获取验证码请求的回调
 */
class VoiceCodeRequestCallback extends ApiCallback {

    final SetPayPasswordAllNewActivity activity;

    VoiceCodeRequestCallback(SetPayPasswordAllNewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Any mediaType other than 1 takes the voice branch and starts no countdown.
        if (activity.mediaType == 1) {
            activity.startCountdown();
        } else {
            activity.showToastText("请留意电话发出的语音验证码");
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
