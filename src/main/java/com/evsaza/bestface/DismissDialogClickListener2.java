/*
 * Closes the given dialog when the attached view is clicked and does nothing else.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final SpecificSelectGoodsCommissionActivity activity;
    final Dialog dialog;

    DismissDialogClickListener2(SpecificSelectGoodsCommissionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
