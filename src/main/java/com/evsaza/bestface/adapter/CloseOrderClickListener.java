/*
 * Forwards a tap on an order's close button to the scan-order adapter's listener, with the row
 * position captured when the row was bound, the order status and the contact name.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderInfo;

class CloseOrderClickListener implements View.OnClickListener {
    final ScanOrderAdapter adapter;
    final int position;
    final OrderInfo order;

    CloseOrderClickListener(ScanOrderAdapter adapter, int position, OrderInfo order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked when the tap happens, not when the row is bound.
        if (adapter.listener != null)
            adapter.listener.onCloseOrder(position, order.getOrderStatus(), order.getContactName());
    }
}
