package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout.OnLoadListener;

/**
 * Pages the customer's orders in blocks of 20. Refresh restarts at offset 0, and load-more starts
 * at the number already loaded.
 */
class OrderListLoadListener implements OnLoadListener {

	final ShopOrderDetailActivity activity;

	OrderListLoadListener(ShopOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadOrders(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		activity.loadOrders(activity.orders.size(), 20, false, false);
	}
}
