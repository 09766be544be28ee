/*
 * When the dialog is canceled, hides the soft keyboard of CommunityHongBaoSendActivity through
 * DismissLoadingRunnable after 100 ms, posted on a Handler bound to the current thread's looper.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.os.Handler;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    
    final CommunityHongBaoSendActivity activity;

    CancelDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        final Runnable hideSoftInput = new DismissLoadingRunnable(this);
        final Handler handler = new Handler();
        handler.postDelayed(hideSoftInput, 100L);
    }

}
