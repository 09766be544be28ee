/*
 * Connects pull-to-refresh and load-more to requestOrders in pages of 20. Refresh starts at 0,
 * while load-more starts at the current orders count; for example, 40 loaded orders give start 40.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class CustomerListRefreshListener2 implements RefreshListLayout.OnLoadListener {
	
	/** 所属 AllCustomerDetailActivity */
	final AllCustomerDetailActivity activity;
	
	CustomerListRefreshListener2(AllCustomerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestOrders(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		int start = activity.orders.size();
		activity.requestOrders(start, 20, false, false);
	}
}
