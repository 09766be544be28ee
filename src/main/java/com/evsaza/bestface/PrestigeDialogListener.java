/*
 * Dismisses the dialog on any button. Button index 1 also sets AppState's backToMainPage flag and
 * launches MainPageActivity from the prestige activity's context.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;

class PrestigeDialogListener implements DialogUtils.ButtonClickListener {
    final ImprovePrestigeActivity activity;

    PrestigeDialogListener(final ImprovePrestigeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        dialog.dismiss();
        if (n == 1) {
            // The flag is set before the launch, so it is already true when MainPageActivity
            // starts.
            AppState.getInstance().backToMainPage = true;
            ActivityLauncher.start(activity.context, MainPageActivity.class);
        }
    }
}
