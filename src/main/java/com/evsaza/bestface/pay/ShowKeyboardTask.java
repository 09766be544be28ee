/*
 * Runnable that opens the soft keyboard on the payment dialog's password field;
 * RemainPaymentDialog posts it after showing.
 */
package com.evsaza.bestface.pay;

import com.evsaza.bestface.order.AppUtils;

class ShowKeyboardTask implements Runnable {
    
    final RemainPaymentDialog dialog;

    ShowKeyboardTask(RemainPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppUtils.showSoftInput(dialog.getContext(), dialog.passwordInput);
    }
}
