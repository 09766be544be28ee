/*
 * Runs 100 ms after a SendCallback2 failure with code 411151. It hides the keyboard of the card
 * pay dialog and closes it if one exists, then shows the activity's payment dialog again.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class DelayedPayDialogTask implements Runnable {

    final SendCallback2 callback;
    
    DelayedPayDialogTask(SendCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.cardPayDialog != null) {
            AppUtils.hideDialogSoftInput(callback.activity.cardPayDialog);
            callback.activity.cardPayDialog.dismiss();
        }
        callback.activity.payDialog.show();
    }
}
