/*
 * Handles the reply to a verify-code request on ForgotPasswordActivity. When the activity's
 * codeStep is set, it moves to the code-input step and shows the returned phone number with its
 * middle masked. After that, mediaType 1 starts the button countdown and any other type toasts a
 * notice about the voice call. Failures show the account-ban dialog for code 1134 and a toast
 * otherwise.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceVerifyCallback extends ApiCallback {

    final ForgotPasswordActivity activity;

    VoiceVerifyCallback(ForgotPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));
            if (activity.codeStep) {
                // A missing data field gives an empty string, which the mask loop below leaves
                // empty.
                String phone = data.optString("data");

                activity.showInputCodeStep();
                // 隐藏手机号中间几位
                char[] phoneNumberChars = phone.toCharArray();
                // Masks from index 3 up to but not including the last four characters:
                // "12345678901" becomes "123****8901", and a number of 7 or fewer characters stays
                // unmasked.
                for (int i = 3; i < phoneNumberChars.length - 4; i++) {
                    phoneNumberChars[i] = '*';
                }
                activity.phoneNumView.setText(new String(phoneNumberChars));
            }
            // The countdown or notice runs whether or not codeStep was set.
            if (activity.mediaType == 1) {
                activity.startCountdown();
            } else {
                activity.showToastText("请留意电话发出的语音验证码");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Code 1134 gets the same single-button dialog as in ForgotPasswordResetCallback; every
        // other code shows its message as a toast.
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
