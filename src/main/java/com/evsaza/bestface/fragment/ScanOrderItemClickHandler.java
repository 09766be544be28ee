/*
 * Opens the scan order detail screen for a clicked row.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.ScanOrderDetailActivity;
import com.evsaza.bestface.friendlist.ScanOrderViewHolder;
import com.evsaza.bestface.model.OrderInfo;

class ScanOrderItemClickHandler extends ScanOrderViewHolder {

    final ScanOrderAdapter owner;

    ScanOrderItemClickHandler(ScanOrderAdapter owner, Context context, boolean showContact) {
        super(context, showContact);
        this.owner = owner;
    }

    @Override
    public void onActionClick(int category, int position) {
        OrderInfo order = owner.owner.subOrders.get(position);
        // Only action category 2 does anything. The value passed as order status is the "id" field
        // stored by ScanOrderListResponseHandler.
        if (category == 2) {
            ScanOrderDetailActivity.open(owner.owner, order.getOrderStatus());
        }
    }
}
