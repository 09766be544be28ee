/*
 * Moves the cursor of the money input on CommunityHongBaoSendActivity to the end of its text,
 * reaching the activity through the focus listener that posts this task.
 */
package com.evsaza.bestface;

import android.text.Selection;

class DelayedSelectionRunnable implements Runnable {

    final SendEditFocusListener listener;

    DelayedSelectionRunnable(SendEditFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Selection.setSelection(listener.activity.moneyEdit.getText(),
                listener.activity.moneyEdit.getText().length());
    }

}
