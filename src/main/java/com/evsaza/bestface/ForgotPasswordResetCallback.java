/*
 * Handles the reply to a password-reset check on ForgotPasswordActivity. On success it hands the
 * account, phone and verify code to ResetPasswordActivity and closes the current screen. On
 * failure it shows either an account-ban dialog or the error message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ForgotPasswordResetCallback extends ApiCallback {

    final ForgotPasswordActivity activity;
    final String phone;
    final String verifyCode;
    
    ForgotPasswordResetCallback(ForgotPasswordActivity activity, Context context, String phone, String verifyCode) {
        super(context);
        this.activity = activity;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Bundle bundle = new Bundle();
        // The account comes from LPApplicationLike, not from this callback; phone and verify code
        // are the values given to the constructor.
        bundle.putString("account", LPApplicationLike.getUserName());
        bundle.putString("phone", phone);
        bundle.putString("verify_code", verifyCode);

        ActivityLauncher.start(activity, ResetPasswordActivity.class, bundle);

        activity.stopCountdown();
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        // Code 1134 gets a modal dialog with a single acknowledge button; every other code shows
        // its message as a toast.
        if (error.getCode() == 1134){//小黑屋
            new DialogUtils.DialogBuilder(activity.context)
                    .setContent("您由于违反刷脸平台规则已被封号，找回密码暂不可用")
                    .setRightText("知道了")
                    .build().show();
        }else {
            activity.showToastText(error.getMessage());
        }
    }

}
