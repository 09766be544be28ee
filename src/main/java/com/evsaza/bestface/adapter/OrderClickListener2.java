/*
 * Forwards a click on an order row to the adapter's listener, passing the row position, the
 * order's buyer account and its popularize flag. The listener is read at click time, so a null
 * listener makes the click do nothing.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderBase;

class OrderClickListener2 implements View.OnClickListener {

    final CustomerOrderAdapter adapter;

    final int position;

    final OrderBase order;


    OrderClickListener2(CustomerOrderAdapter adapter, int position,
            OrderBase order) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAction(position, order.getBuyerAccount(),
                    order.isPopularize());
        }
    }

}
