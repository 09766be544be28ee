/*
 * Listens to the bank card verification code dialog. Requesting a code asks the activity to send
 * one for the chosen card. Submitting a non-empty code pays with that code and card number.
 * Closing either clears a pending needRetry and calls isAppInForeground, or shows payDialog again.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.VerificationCodeDialog;

class PayVerifyCallback implements VerificationCodeDialog.VerificationCodeListener {
	final SendHongBaoActivity activity;
	final PaymentMethodDialog.PaymentInfo info;

	PayVerifyCallback(SendHongBaoActivity activity, PaymentMethodDialog.PaymentInfo bankInfo) {
		this.activity = activity;
		this.info = bankInfo;
	}

	public void onClose(Dialog dialog) {
		dialog.dismiss();
		// needRetry is set by PasswordCallback when a password check fails, and it is cleared here
		// so that only one close sees it.
		if (activity.needRetry) {
			activity.needRetry = false;
			activity.isAppInForeground();
		} else {
			activity.payDialog.show();
		}
	}

	public void onRequestCode(Dialog dialog) {
		activity.loadBankPayCode(info.cardNumber);
	}

	public void onSubmit(Dialog dialog, String verificationCode) {
		// An empty code stops here with a toast, and the dialog stays open.
		if (TextUtils.isEmpty(verificationCode)) {
			activity.showToastText("请输入验证码");
		} else {
			activity.payByConsumer(verificationCode, info.cardNumber);
		}
	}
}
