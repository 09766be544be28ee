/*
 * When input is confirmed in the password dialog, closes the dialog first and then passes the
 * entered text to CommunityHongBaoSendActivity.checkPassword.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.InputConfirmListener;

class PasswordDialogListener implements InputConfirmListener {

    final CommunityHongBaoSendActivity activity;

    PasswordDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputConfirm(Dialog dialog, String inputText) {
        dialog.dismiss();
        activity.checkPassword(inputText);
    }

}
