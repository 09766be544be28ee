/*
 * Handles the buttons of the warning shown before delivering an order with refund status 0: every
 * button dismisses the dialog, and only button 1 continues to startDelivery with the stored
 * position and order.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.OrderBase;

class RefuseRefundDialogListener implements DialogUtils.ButtonClickListener {

    final OrderListFragment fragment;
    final int position;
    final OrderBase order;

    RefuseRefundDialogListener(OrderListFragment fragment, int position, OrderBase order) {
        this.fragment = fragment;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onButtonClick(Dialog dialog, int whichButton) {
        dialog.dismiss();

        switch (whichButton) {
            case 0: // cancel
                // do nothing
                break;

            case 1: // sure
                fragment.startDelivery(position, order);
                break;
        }
    }

};
