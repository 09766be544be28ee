/*
 * Handles the wallet password dialog. Submit pays from the wallet and then closes it, back returns
 * to the payment dialog, and touching outside hides its keyboard.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.pay.RemainPaymentDialog;

class PayResultListener implements RemainPaymentDialog.RemainPaymentListener {
    
    final SendBNHongBaoActivity activity;
    
    PayResultListener(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String payPassword) {
        activity.payByWallet(payPassword);
        activity.walletPayDialog.dismiss();
    }
    
    @Override
    public void onBack() {
        activity.walletPayDialog.dismiss();
        activity.payDialog.show();
    }

    @Override
    public void onTouchOutside() {
        AppUtils.hideDialogSoftInput(activity.walletPayDialog);
    }
}
