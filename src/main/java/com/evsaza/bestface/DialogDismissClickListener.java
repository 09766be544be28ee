/*
 * Dialog button listener that dismisses the dialog on any button click and ignores the position,
 * so every button acts as a close button.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class DialogDismissClickListener implements DialogUtils.ButtonClickListener {
    final PreviewSelectImageActivity activity;

    DialogDismissClickListener(PreviewSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int position) {
        dialog.dismiss();
    }
}
