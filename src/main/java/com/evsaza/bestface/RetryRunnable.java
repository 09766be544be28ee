/*
 * SendCallback posts this 100 ms after error 411151. It hides the keyboard of the verify dialog
 * and dismisses it if one exists, then reshows the pay dialog.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class RetryRunnable implements Runnable {

    final SendCallback callback;

    RetryRunnable(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.verifyDialog != null) {
            AppUtils.hideDialogSoftInput(callback.activity.verifyDialog);
            callback.activity.verifyDialog.dismiss();
        }
        callback.activity.payDialog.show();
    }

}
