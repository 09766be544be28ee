/*
 * Handles the step-1 verification reply for AuthVerifyActivity.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class VerifyStepCallback extends ApiCallback {
    final AuthVerifyActivity activity;

    VerifyStepCallback(AuthVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // Advancing only from step 1 keeps a late or repeated reply from changing a later step.
        if (activity.step == 1) {
            activity.step = 2;
            activity.updateStepView();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // Network errors get a fixed retry message; other errors show the server's text.
        String text = requestError.isNetworkError() ? "验证失败，请稍后再试" : requestError.getMessage();
        activity.showToastText(text);
    }
}
