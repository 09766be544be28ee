/*
 * Action-sheet handler on LoginActivity: item 0 opens LoginNewActivity, item 1 opens
 * RegistActivity, and any other index does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class LoginOptionListener implements ActionSheet.ActionSheetListener {
    final LoginActivity activity;

    LoginOptionListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the sheet leaves the login screen as it is.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(final int n) {
        if (n == 0) {
            ActivityLauncher.start(this.activity, LoginNewActivity.class);
            return;
        }
        if (n == 1) {
            ActivityLauncher.start(this.activity, RegistActivity.class);
        }
    }
}
