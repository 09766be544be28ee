/*
 * Dismisses the dialog for every button, and for index 1 also starts RegistActivity from the login
 * activity. Any other index only closes the dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class LoginRegistDialogListener implements DialogUtils.ButtonClickListener {
    final LoginActivity activity;

    LoginRegistDialogListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        dialog.dismiss();
        if (n == 1) {
            ActivityLauncher.start(this.activity, RegistActivity.class);
        }
    }
}
