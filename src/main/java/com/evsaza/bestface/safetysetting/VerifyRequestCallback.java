/*
 * Handles the reply to the verification request. Success moves the activity to step 2 and redraws
 * it. Failure shows a toast with either a fixed network message or the error's own text.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 验证请求的回调
 */
class VerifyRequestCallback extends ApiCallback {

    final SetPayPasswordAllNewActivity activity;

    VerifyRequestCallback(SetPayPasswordAllNewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // In both paths the base ApiCallback handling runs before this class acts on the result.
        super.onSuccess(response);
        activity.step = 2;
        activity.refreshStepView();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        String errorMessage = "";
        // Network errors show a fixed generic message; other errors show the error's own message.
        if (error.isNetworkError()) {
            errorMessage = "验证失败，请稍后再试";
        } else {
            errorMessage = error.getMessage();
        }
        activity.showToastText(errorMessage);
    }
}
