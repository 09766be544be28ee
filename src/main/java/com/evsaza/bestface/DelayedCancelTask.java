/*
 * Runnable that CancelListener posts after its delay; it reads the listener's activity and hides
 * that activity's soft keyboard.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class DelayedCancelTask implements Runnable {

    final CancelListener listener;
    
    DelayedCancelTask(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.hideSoftInput(listener.activity);
    }
}
