/*
 * Click listener that dismisses the dialog it was built with and does nothing else, leaving the
 * activity's state unchanged.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;
import android.view.View;

class FriendBusinessDialogDismissListener implements View.OnClickListener {
    final FriendBusinessActivity activity;
    final Dialog dialog;

    FriendBusinessDialogDismissListener(FriendBusinessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
