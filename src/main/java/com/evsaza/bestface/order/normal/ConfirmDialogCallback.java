/*
 * Button handler for a confirmation dialog: it always dismisses the dialog, and on button 1 asks
 * the fragment to deliver orderId with targetStatus.
 */
package com.evsaza.bestface.order.normal;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ConfirmDialogCallback implements DialogUtils.ButtonClickListener {
    final int targetStatus;
    final String orderId;
    final OrderDetailFragment owner;

    ConfirmDialogCallback(OrderDetailFragment parent, String orderId, int targetStatus) {
        this.owner = parent;
        this.targetStatus = targetStatus;
        this.orderId = orderId;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        // which 0 only closes the dialog; any value other than 1 does nothing further either.
        switch (which) {
            case 0:
                break;
            case 1:
                owner.deliverGoods(orderId, targetStatus);
                break;
        }
    }
}
