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
        // orderNo is read at click time; the amount comes from the OrderDetail captured when the
        // listener was made.
        owner.go2SelectPayment(owner.orderNo, orderEntry.getDeliveryInfo().getPayAmount());
    }
}
