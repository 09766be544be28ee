/*
 * Handles the wallet password dialog. Submitting passes the password to payWithWallet, and Back
 * closes the password dialog and reshows the pay dialog. A touch outside only hides the keyboard.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.pay.RemainPaymentDialog.RemainPaymentListener;

class PayCallbackListener implements RemainPaymentListener {

    final CommunityHongBaoSendActivity activity;

    PayCallbackListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String password) {
        activity.payWithWallet(password);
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
