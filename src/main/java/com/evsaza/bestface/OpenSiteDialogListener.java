/*
 * Button handler for the open-site dialog. Every button dismisses the dialog, and button type 1
 * also copies a fixed site address to the clipboard.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;

class OpenSiteDialogListener implements DialogUtils.ButtonClickListener {
    final WebViewActivity activity;

    OpenSiteDialogListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonType) {
        dialog.dismiss();
        if (buttonType == 1) {
            // copy
            AppUtils.copyToClipboard(activity, "http://www.website.example");
        }
    }
}
