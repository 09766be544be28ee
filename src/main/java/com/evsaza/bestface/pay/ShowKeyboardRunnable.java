/*
 * Opens the soft keyboard for a VerificationCodeDialog's code field; the dialog posts it with a
 * short delay after building its views.
 */
package com.evsaza.bestface.pay;

import com.evsaza.bestface.order.AppUtils;

class ShowKeyboardRunnable implements Runnable {

    final VerificationCodeDialog dialog;

    ShowKeyboardRunnable(VerificationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppUtils.showSoftInput(dialog.getContext(), dialog.codeInput);
    }
}
