/*
 * Dismisses the dialog on any button, and on index 1 opens ForgotPasswordActivity for
 * LoginActivity.currentAccount. It uses the login activity itself as the context, not a callback's
 * context.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class LoginForgotPasswordDialogListener implements DialogUtils.ButtonClickListener {
    final LoginActivity activity;

    LoginForgotPasswordDialogListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        dialog.dismiss();
        if (n == 1) {
            ForgotPasswordActivity.start(this.activity, LoginActivity.currentAccount);
        }
    }
}
