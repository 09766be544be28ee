/*
 * Input dialog handler for the branch remark name: confirming passes the entered text to
 * updateRemarkName, cancelling does nothing, and neither method dismisses the dialog itself.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.view.InputDialogHelper;

class ChildShopDetailInputDialogListener implements InputDialogHelper.InputDialogListener {

    final ChildShopDetailActivity activity;

    ChildShopDetailInputDialogListener(ChildShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onConfirm(Dialog dialog, String string) {
        activity.updateRemarkName(string);
    }
}
