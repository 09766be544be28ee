package com.evsaza.bestface.adapter;

import com.evsaza.bestface.model.OrderItem;

/**
 * Receives the action-button clicks of OrderItemAdapter rows. action is the adapter's action type.
 */
public interface OrderItemClickListener {
	void onOrderAction(int action, OrderItem item);
}
