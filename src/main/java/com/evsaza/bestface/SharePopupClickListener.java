/*
 * Share popup click: calls PaymentLauncher.startPayWithImageUrl with 1 as its second argument, the
 * owning listener's page and title, no image URLs and a fixed drawable. It then dismisses the
 * dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

import com.evsaza.businessadapter.pay.PaymentLauncher;

class SharePopupClickListener implements View.OnClickListener {

    final Dialog dialog;
    final ShareDialogClickListener shareDialogClickListener;

    SharePopupClickListener(ShareDialogClickListener shareDialogClickListener,
            Dialog dialog) {
        this.shareDialogClickListener = shareDialogClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PaymentLauncher.startPayWithImageUrl(
                shareDialogClickListener.activityPage, 1,
                shareDialogClickListener.shareTitle, "", null,
                null, R.drawable.dialog_activity_detail_page_small);
        // The dialog is dismissed after the launch call, so the popup closes on every click.
        dialog.dismiss();
    }
}
