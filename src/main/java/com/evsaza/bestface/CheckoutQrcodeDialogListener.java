/*
 * Button handler for a dialog on the fixed-amount checkout QR code screen: every click dismisses
 * the dialog, and only index 1 goes on to open CreateCheckoutDiscountActivity.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class CheckoutQrcodeDialogListener implements DialogUtils.ButtonClickListener {

    final CheckoutQrcodeForSpecMoneyActivity activity;

    CheckoutQrcodeDialogListener(CheckoutQrcodeForSpecMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        // Any other index, such as 0, only closes the dialog.
        switch (which) {
            case 1:
                ActivityLauncher.start(activity, CreateCheckoutDiscountActivity.class);
                break;
            default:
                break;
        }
    }
}
