/*
 * Handles the confirm dialog for a located shop address. Button 0 dismisses it, button 1 passes
 * the address to confirmUseLocation without dismissing the dialog here, and other indexes do
 * nothing.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ShopAddressDialogListener implements DialogUtils.ButtonClickListener {
    final LocateShopAddressActivity activity;
    final String shopAddress;

    ShopAddressDialogListener(final LocateShopAddressActivity activity, final String shopAddress) {
        this.activity = activity;
        this.shopAddress = shopAddress;
    }

    @Override
    public void onButtonClick(final Dialog dialog, final int n) {
        if (n == 0) {
            dialog.dismiss();
            return;
        }
        if (n == 1) {
            this.activity.confirmUseLocation(this.shopAddress);
        }
    }
}
