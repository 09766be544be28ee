/*
 * Listens to the bank-card verification code dialog for one PaymentInfo, requesting codes for its
 * card number and submitting them to consumePayment.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.VerificationCodeDialog;

class PayPasswordCallback2 implements VerificationCodeDialog.VerificationCodeListener {
    
    final SendBNHongBaoActivity activity;
    final PaymentInfo payInfo;
    
    PayPasswordCallback2(SendBNHongBaoActivity activity, PaymentInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }
    
    @Override
    public void onClose(Dialog paySmsDialog) {
        paySmsDialog.dismiss();
        // A SendCallback2 failure sets uploading to true; closing the dialog then sends the red
        // envelope again instead of returning to the payment dialog.
        if (activity.uploading) {
            activity.uploading = false;
            activity.sendRedEnvelope();
        } else {
            activity.payDialog.show();
        }
    }

    @Override
    public void onRequestCode(Dialog paySmsDialog) {
        activity.requestBankPayCode(payInfo.cardNumber);
    }

    @Override
    public void onSubmit(Dialog paySmsDialog, String code) {
        // An empty code only shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            activity.consumePayment(code, payInfo.cardNumber);
        }
    }
}
