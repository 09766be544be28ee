package com.evsaza.bestface.order.normal;

import android.view.View;

import com.evsaza.bestface.model.OrderDetail;

class PayClickListener implements View.OnClickListener {

    final OrderDetailFragment owner;
    final OrderDetail orderEntry;

    PayClickListener(OrderDetailFragment parent,OrderDetail orderEntry) {
        owner = parent;
        this.orderEntry = orderEntry;
    }
    @Override
    public void onClick(View v) {
        // The deliver button: orderNo is read at click time; the delivery mode comes from the
        // OrderDetail captured when the listener was made.
        owner.showDeliverDialog(owner.orderNo, orderEntry.getDeliveryInfo().getType());
    }
}
