/*
 * When the password input dialog is confirmed, closes it and passes the entered password to the
 * activity's checkPayPassword.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class PasswordDialogListener2 implements DialogUtils.InputConfirmListener {
    
    final SendBNHongBaoActivity activity;
    
    PasswordDialogListener2(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputConfirm(Dialog dialog, String password) {
        dialog.dismiss();
        activity.checkPayPassword(password);
    }
    
}
