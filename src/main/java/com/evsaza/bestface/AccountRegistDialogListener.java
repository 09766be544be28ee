/*
 * Dismisses the dialog on any button click, and on index 1 launches RegistActivity through
 * ActivityLauncher. It uses the wrapped login callback's context because this listener holds no
 * activity of its own.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class AccountRegistDialogListener implements DialogUtils.ButtonClickListener {
    final LoginActivity.LoginCallback loginCallback;

    AccountRegistDialogListener(final LoginActivity.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        dialog.dismiss();
        if (n == 1) {
            ActivityLauncher.start(this.loginCallback.getContext(), RegistActivity.class);
        }
    }
}
