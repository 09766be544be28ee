/*
 * On confirm (button 1), removes the members currently selected in the friend adapter from the
 * group; the dialog is dismissed for every button.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class CreateMultiChatDialogListener implements DialogUtils.ButtonClickListener {
    final CreateMultiChatActivity activity;
    CreateMultiChatDialogListener(CreateMultiChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            activity.removeGroupMembers(activity.friendAdapter.getSelectedNames());
        }
    }
}
