/*
 * Completes the industry update request. On success it copies the chosen code and name onto
 * cardInfo through setCompanyId and setSchool, then closes the screen with RESULT_OK so the caller
 * can read them. On failure it dismisses the loading dialog and shows the server message, or a
 * fixed retry message for network errors.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 更新行业回调函数
 */
class ClassificationUpdateCallback extends ApiCallback {

    final ClassificationSettingActivity activity;

    ClassificationUpdateCallback(ClassificationSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.cardInfo.setCompanyId(activity.industryCode);
        activity.cardInfo.setSchool(activity.industryName);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        LoadingDialog.dismiss();

        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("修改行业失败，请稍后再试");
        }
    }

}
