/*
 * Turns the pay method dialog's choice into a payChannel value on CommunityHongBaoSendActivity and
 * starts that channel's flow. The mapping is not one to one: method 1 sets channel 1, 2 sets 4, 3
 * sets 3 and 4 sets 2.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentMethodListener;

class PayMethodDialogListener implements PaymentMethodListener {

    final CommunityHongBaoSendActivity activity;

    final PaymentInfo payInfo;

    PayMethodDialogListener(CommunityHongBaoSendActivity activity, PaymentInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void onSubmit(Dialog dialog, int paymentMethod) {
        dialog.dismiss();
        if (paymentMethod == 1) {
            activity.payChannel = 1;
            // optionFlag comes from isExistPaymentCode in the send response. Without it, the user
            // is first sent to set a password, with sendMode 1 here and 2 when adding a card.
            if (payInfo.optionFlag) {
                activity.showPasswordInputDialog();
            } else {
                activity.sendMode = 1;
                activity.showSetPasswordDialog(null);
            }
        } else if (paymentMethod == 2) {
            activity.payChannel = 4;
            activity.fetchBankCardList(payInfo);
        } else if (paymentMethod == 3) {
            activity.payChannel = 3;
            activity.queryWechatPay();
        } else if (paymentMethod == 4) {
            activity.payChannel = 2;
            activity.waitingWechatResult = true;
        }
    }

    @Override
    public void onAddBankCard(Dialog dialog) {
        if (!payInfo.optionFlag) {
            activity.sendMode = 2;
            activity.showSetPasswordDialog("添加银行卡前请先设置支付密码");
        } else {
            activity.showVerifyDialog();
        }
    }

    @Override
    public void onChooseBankCard(Dialog dialog) {
        activity.showWalletPayDialog(payInfo);
    }

}
