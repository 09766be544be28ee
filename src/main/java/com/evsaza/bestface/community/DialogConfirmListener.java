/*
 * Handles the leave-confirmation dialog of ContentSendActivity: every button closes the dialog,
 * and only button index 1 also hides the keyboard and finishes the activity.
 */
package com.evsaza.bestface.community;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;

class DialogConfirmListener implements DialogUtils.ButtonClickListener {
    final ContentSendActivity activity;

    DialogConfirmListener(ContentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index == 1) {
            AppUtils.hideSoftInput(activity);
            activity.finish();
        }
    }
}
