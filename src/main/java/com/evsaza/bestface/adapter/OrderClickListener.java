/*
 * Hands the whole order object to the scan-order adapter's listener when the row's contact area is
 * tapped, and does nothing if no listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderInfo;

class OrderClickListener implements View.OnClickListener {
    final ScanOrderAdapter adapter;
    final OrderInfo order;

    OrderClickListener(ScanOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onOrderClick(order);
    }
}
