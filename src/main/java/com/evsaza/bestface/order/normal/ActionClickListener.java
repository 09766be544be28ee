/*
 * Click handler that opens the cancel-order dialog for the fragment's current orderNo, with the
 * fragment as the dialog's callback target.
 */
package com.evsaza.bestface.order.normal;

import android.view.View;

import com.evsaza.bestface.order.OrderDialogs;

class ActionClickListener implements View.OnClickListener {

    final OrderDetailFragment owner;

    ActionClickListener(OrderDetailFragment parent) {
        owner = parent;
    }


    @Override
    public void onClick(View v) {
        OrderDialogs.showCancelOrderDialog(owner.getActivity(), owner.orderNo, owner);

    }
}
