/*
 * Shows the soft keyboard for the assistant activity's input field when run; it keeps no state of
 * its own beyond that activity.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class AssistantDataRunnable implements Runnable {
    final ShualianAssistantActivity activity;

    AssistantDataRunnable(ShualianAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showSoftInput(this.activity.context, this.activity.inputEdit);
    }
}
