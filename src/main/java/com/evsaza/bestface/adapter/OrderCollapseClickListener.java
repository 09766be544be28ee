/*
 * Forwards a tap on an order row's collapse area to the scan-order adapter's listener, passing the
 * position from binding and the order's status rather than its category.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderInfo;

class OrderCollapseClickListener implements View.OnClickListener {
    final ScanOrderAdapter adapter;
    final int position;
    final OrderInfo order;

    OrderCollapseClickListener(ScanOrderAdapter adapter, int position, OrderInfo order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onOrderCollapse(position, order.getOrderStatus());
    }
}
