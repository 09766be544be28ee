/*
 * When the dialog is cancelled, posts a DelayedCancelTask 100 ms later on a Handler of the calling
 * thread, and that task hides the activity's soft keyboard.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.os.Handler;

class CancelListener implements DialogInterface.OnCancelListener {
    
    final SendBNHongBaoActivity activity;
    
    CancelListener(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        new Handler().postDelayed(new DelayedCancelTask(this), 100);
    }
}
