/*
 * Click handler that opens the edit-price dialog for the fragment's order, with the sum of two
 * amounts as the starting price; PriceSumCallback reloads the order afterwards.
 */
package com.evsaza.bestface.order.normal;

import android.view.View;

import com.evsaza.bestface.model.OrderDetail;
import com.evsaza.bestface.order.OrderDialogs;

class PriceSumClickListener implements View.OnClickListener{

    final String secondAmount;
    final String firstAmount;
    final OrderDetailFragment owner;
    final OrderDetail orderEntry;

    PriceSumClickListener(OrderDetailFragment parent,OrderDetail orderEntry,
                          String firstAmount,String secondAmount) {
        owner = parent;
        this.orderEntry = orderEntry;
        this.firstAmount = firstAmount;
        this.secondAmount = secondAmount;
    }

    @Override
    public void onClick(View v) {
        // Both strings must parse as doubles: "12.5" and "3" give 15.5, passed on as "15.5". A
        // null amount throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        double sum = Double.parseDouble(firstAmount) + Double.parseDouble(secondAmount);
        OrderDialogs.showEditPriceDialog(
                owner.getActivity(),
                owner.orderNo,
                orderEntry.getReceiverName(),
                orderEntry.getCouponPrice(),
                orderEntry.getSlcoinPrice(),
                Double.toString(sum), owner.role,
                new PriceSumCallback(this));
    }

}
