/*
 * Handles the discount confirm dialog buttons. Every button closes the dialog, and only button
 * index 1 asks the activity to cancel the discount.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class CheckoutDiscountDialogListener implements DialogUtils.ButtonClickListener {
    final ShowCheckoutDeiscountActivity activity;

    CheckoutDiscountDialogListener(ShowCheckoutDeiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            this.activity.cancelDiscount();
        }
    }
}
