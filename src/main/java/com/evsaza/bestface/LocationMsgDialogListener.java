/*
 * Closes the location message activity when any dialog button is pressed; the button index is
 * ignored.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class LocationMsgDialogListener implements DialogUtils.ButtonClickListener {
    final ShowLocationMsgActivity activity;

    LocationMsgDialogListener(ShowLocationMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        this.activity.finish();
    }
}
