/*
 * Carries one row's position and id into the result of the cancel-order dialog. onResult applies
 * the returned status through updateOrderStatus, then flags other tabs to reload: closing from the
 * orderStatusCodes[0] tab flags the second and eighth tabs, and from the [1] tab the first and
 * eighth.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.OrderDialogs;

class OrderOperationCallback implements OrderDialogs.ResultCallback {

    final OrderListFragment fragment;
    final int position;
    final String orderId;

    OrderOperationCallback(OrderListFragment fragment, int position, String orderId) {
        this.fragment = fragment;
        this.position = position;
        this.orderId = orderId;
    }

    @Override
    public void onResult(int status) {
        fragment.updateOrderStatus(position, orderId, status);
        if (fragment.orderStatus == OrderConstants.orderStatusCodes[0]) {
            AppState.getInstance().refreshSecondTabOrders = true;
            AppState.getInstance().refreshEighthTabOrders = true;
        } else if (fragment.orderStatus == OrderConstants.orderStatusCodes[1]) {
            AppState.getInstance().refreshFirstTabOrders = true;
            AppState.getInstance().refreshEighthTabOrders = true;
        }
    }
}
