/*
 * Confirm dialog for giving face value: every click dismisses the dialog, and only button 1 goes
 * on to start the gift request.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class GiveFaceValueConfirmListener implements DialogUtils.ButtonClickListener {

    final GiveFaceValueActivity activity;

    GiveFaceValueConfirmListener(GiveFaceValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            activity.giveFaceValue();
        }
    }
}
