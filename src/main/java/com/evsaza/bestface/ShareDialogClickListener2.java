/*
 * Click handler in the share dialog: it passes the parent listener's activityPage, title and URL
 * to PaymentLauncher.startPayWithImageUrl, with 0 as the second argument and
 * dialog_activity_detail_page_small as the drawable, then dismisses the dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShareDialogClickListener2 implements View.OnClickListener {

    ShareDialogClickListener2(ShareDialogClickListener shareDialogClickListener, Dialog dialog) {
        parent = shareDialogClickListener;
        this.dialog=dialog;
    }

    final ShareDialogClickListener parent;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        PaymentLauncher.startPayWithImageUrl(
                parent.activityPage,
                0,
                parent.shareTitle,
                parent.shareUrl,
                "",
                null, R.drawable.dialog_activity_detail_page_small);
        // The dialog is closed after the launch call, on the same click.
        dialog.dismiss();
    }

}
