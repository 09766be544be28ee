/*
 * Drives the verification-code dialog of a bank card payment. The card number from the PaymentInfo
 * fixed at construction is used both to request a code and to confirm it.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.VerificationCodeDialog.VerificationCodeListener;

class PasswordInputListener implements VerificationCodeListener {

    final CommunityHongBaoSendActivity activity;

    final PaymentInfo payInfo;

    PasswordInputListener(CommunityHongBaoSendActivity activity, PaymentInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void onClose(Dialog dialog) {
        dialog.dismiss();
        // SendCallback sets loadingFlag on a failed send. In that case closing clears the flag and
        // calls isAppInForeground instead of reopening the pay dialog.
        if (activity.loadingFlag) {
            activity.loadingFlag = false;
            activity.isAppInForeground();
        } else {
            activity.payDialog.show();
        }
    }

    @Override
    public void onRequestCode(Dialog dialog) {
        activity.requestBankPayCode(payInfo.cardNumber);
    }

    @Override
    public void onSubmit(Dialog dialog, String code) {
        // An empty or null code only shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(code)) {
            activity.showToastText("请输入验证码");
        } else {
            activity.confirmBankPay(code, payInfo.cardNumber);
        }
    }

}
