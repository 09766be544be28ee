/*
 * Handles the confirm button of a dialog on FinancePurchaseDetailActivity: it closes the dialog
 * and asks the activity to request the product info again.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class PurchaseDialogConfirmListener implements DialogUtils.ButtonClickListener {

    final FinancePurchaseDetailActivity activity;
    
    PurchaseDialogConfirmListener(FinancePurchaseDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onButtonClick(Dialog dialog, int whichButton) {
        // The dialog is dismissed first, so it is gone before the new request starts.
        dialog.dismiss();
        activity.requestProductInfo();
    }

}
