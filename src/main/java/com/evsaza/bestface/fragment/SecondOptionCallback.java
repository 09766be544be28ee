/*
 * Same flow as FirstOptionCallback, except that it raises secondOptionDone instead of
 * firstOptionDone.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.OrderDialogs;

class SecondOptionCallback implements OrderDialogs.ResultCallback {
    final AppointOrderListFragment fragment;

    final int type;

    final String key;

    SecondOptionCallback(final AppointOrderListFragment fragment, final int initialPosition,
                         String orderGroup) {
        this.fragment = fragment;
        this.type = initialPosition;
        this.key = orderGroup;
    }

    @Override
    public void onResult(int result) {
        // Updates the entry at the position and group given at construction with the dialog's
        // result.
        fragment.updateOrderInList(type, key, result);
        // 按当前订单状态标记需要刷新的列表
        if (fragment.orderStatus == OrderConstants.refundStatusCodes[0]) {
            AppState.getInstance().secondOptionDone = true;
            AppState.getInstance().firstStatusOrdersChanged = true;
        } else if (fragment.orderStatus == OrderConstants.refundStatusCodes[1]) {
            AppState.getInstance().secondOptionDone = true;
            AppState.getInstance().secondStatusOrdersChanged = true;
        }
    }
}
