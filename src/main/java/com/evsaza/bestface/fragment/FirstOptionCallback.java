/*
 * Receives the result of an order dialog and writes it into an AppointOrderListFragment's order
 * list. It then raises AppState flags so the lists for the first two refund status codes know they
 * changed.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.OrderDialogs;

class FirstOptionCallback implements OrderDialogs.ResultCallback {
    final AppointOrderListFragment fragment;

    final int type;

    final String key;

    FirstOptionCallback(final AppointOrderListFragment fragment, final int initialPosition,
                        String orderGroup) {
        this.fragment = fragment;
        this.type = initialPosition;
        this.key = orderGroup;
    }

    @Override
    public void onResult(int result) {
        // type and key are the position and group given at construction; they tell
        // updateOrderInList which entry to change.
        fragment.updateOrderInList(type, key, result);
        // 按当前订单状态标记需要刷新的列表
        if (fragment.orderStatus == OrderConstants.refundStatusCodes[0]) {
            AppState.getInstance().firstOptionDone = true;
            AppState.getInstance().firstStatusOrdersChanged = true;
        } else if (fragment.orderStatus == OrderConstants.refundStatusCodes[1]) {
            AppState.getInstance().firstOptionDone = true;
            AppState.getInstance().secondStatusOrdersChanged = true;
        }
    }
}
