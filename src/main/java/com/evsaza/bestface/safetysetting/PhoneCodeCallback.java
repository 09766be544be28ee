package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 获取验证码请求的回调
 */
class PhoneCodeCallback extends ApiCallback {
    final BindNewPhoneActivity activity;

    PhoneCodeCallback(BindNewPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.startCountdown();
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // The activity picks the text by the error code.
        BindNewPhoneActivity.access$1700(activity, requestError.getCode());
    }
}
