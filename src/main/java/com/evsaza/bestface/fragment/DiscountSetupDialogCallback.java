/*
 * Handles the buttons of CheckoutQrcodeFragment's "discount not set" dialog. Every press closes
 * the dialog, and button index 1 also opens the discount creation screen.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.CreateCheckoutDiscountActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class DiscountSetupDialogCallback implements DialogUtils.ButtonClickListener {
    final CheckoutQrcodeFragment fragment;

    DiscountSetupDialogCallback(CheckoutQrcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        dialog.dismiss();
        if (button == 1) {
            ActivityLauncher.start(fragment.getActivity(), CreateCheckoutDiscountActivity.class);
        }
    }
}
