/*
 * Routes the method chosen in the payment dialog. Each method sets activity.payChannel, which
 * PaySendResultCallback later uses to pick its analytics event, and then starts its own flow.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.utils.pay.AlipayPayer;

class PayMethodDialogListener2 implements PaymentMethodDialog.PaymentMethodListener {
    
    final SendBNHongBaoActivity activity;
    final PaymentInfo payInfo;
    
    PayMethodDialogListener2(SendBNHongBaoActivity activity, PaymentInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }
    
    @Override
    public void onSubmit(Dialog dialog, int payMethod) {
        dialog.dismiss();
        // Method 1 goes to the wallet dialog only when optionFlag reports an existing payment
        // password; otherwise payMode 1 opens the no-password dialog.
        if (payMethod == 1) {
            activity.payChannel = 1;
            if (payInfo.optionFlag) {
                activity.showWalletDialog();
            } else {
                activity.payMode = 1;
                activity.showNoPasswordDialog(null);
            }
        } else if (payMethod == 2) {
            // Methods 2, 3 and 4 map to channels 4, 3 and 2 in that order.
            activity.payChannel = 4;
            activity.requestBankCardList(payInfo);
        } else if (payMethod == 3) {
            activity.payChannel = 3;
            activity.payByWechat();
        } else if (payMethod == 4) {
            activity.payChannel = 2;
            activity.waitingWxResult = true;
            // The amount is sent in its string form, and the red envelope id serves as the order
            // number.
            AlipayPayer.getInstance().pay(activity, activity.refreshHandler,
                    "刷脸红包", " ", activity.amount + "",
                    Long.toString(activity.redEnvelopeId));
        }
    }
    
    @Override
    public void onAddBankCard(Dialog dialog) {
        // This path uses payMode 2, so it can be told apart from method 1, which opens the same
        // dialog with payMode 1.
        if (!payInfo.optionFlag) {
            activity.payMode = 2;
            activity.showNoPasswordDialog("添加银行卡前请先设置支付密码");
        } else {
            activity.verifyIdentity();
        }
    }

    @Override
    public void onChooseBankCard(Dialog dialog) {
        activity.showCardPayDialog(payInfo);
    }
}
