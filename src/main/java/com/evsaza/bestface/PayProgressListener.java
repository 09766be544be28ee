/*
 * Connects the password entry dialog to the activity. A submitted password goes to loadWallet.
 * Back closes passwordDialog and shows payDialog again. A touch outside only hides
 * passwordDialog's keyboard.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.pay.RemainPaymentDialog;

class PayProgressListener implements RemainPaymentDialog.RemainPaymentListener {
    
    final SendHongBaoActivity activity;
    
    PayProgressListener(SendHongBaoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSubmit(String password) {
        activity.loadWallet(password);
    }

    @Override
    public void onBack() {
        activity.passwordDialog.dismiss();
        activity.payDialog.show();
    }

    @Override
    public void onTouchOutside() {
        AppUtils.hideDialogSoftInput(activity.passwordDialog);
    }
}
