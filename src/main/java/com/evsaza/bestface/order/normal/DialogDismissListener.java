/*
 * Click listener that closes the dialog it was built with; the activity reference is stored, but a
 * click never reads it.
 */
package com.evsaza.bestface.order.normal;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    
    final OrderDetailPagerActivity activity;
    final Dialog dialog;

    DialogDismissListener(OrderDetailPagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
