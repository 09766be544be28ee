/*
 * Handles a retry dialog. Button 0 resets payStep to 1, button 1 raises it by one and queries the
 * payment status again, and any other button only dismisses.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class RetryCountDialogListener2 implements DialogUtils.ButtonClickListener {

    final SendBNHongBaoActivity activity;
    
    RetryCountDialogListener2(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.payStep = 1;
        } else if (which == 1) {
            // For example, payStep 2 becomes 3 before the query runs.
            activity.payStep++;
            activity.queryPayStatus();
        }
        
    }
}
