/*
 * When run, hides the soft keyboard of the CancelDialogListener's activity; that listener posts it
 * 100 ms after a dialog cancel.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class DismissLoadingRunnable implements Runnable {

    final CancelDialogListener listener;

    DismissLoadingRunnable(CancelDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.hideSoftInput(listener.activity);
    }
}
