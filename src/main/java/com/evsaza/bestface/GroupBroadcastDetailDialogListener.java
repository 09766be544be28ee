/*
 * Confirm dialog for deleting a broadcast: every click dismisses the dialog, and only button 1
 * calls deleteBroadcast.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class GroupBroadcastDetailDialogListener implements DialogUtils.ButtonClickListener {

    final GroupBroadcastDetailActivity activity;

    GroupBroadcastDetailDialogListener(GroupBroadcastDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            activity.deleteBroadcast();
        }
    }
}
