/*
 * Handles the button clicks of a dialog opened for a login callback. Every click dismisses the
 * dialog, and button index 1 opens the forgot-password screen for LoginActivity.currentAccount,
 * using the callback's context.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class AccountForgotPasswordDialogListener implements DialogUtils.ButtonClickListener {
    final LoginActivity.LoginCallback loginCallback;

    AccountForgotPasswordDialogListener(final LoginActivity.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        dialog.dismiss();
        if (n == 1) {
            ForgotPasswordActivity.start(this.loginCallback.getContext(), LoginActivity.currentAccount);
        }
    }
}
