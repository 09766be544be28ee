/*
 * Confirm dialog for sending points: every click dismisses the dialog, and only button 1 starts
 * sendIntegral.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class GiveJifenConfirmListener implements DialogUtils.ButtonClickListener {

    final GiveJifenActivity activity;

    GiveJifenConfirmListener(GiveJifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            activity.sendIntegral();
        }
    }
}
