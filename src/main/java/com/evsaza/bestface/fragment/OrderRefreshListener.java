/*
 * Maps pull-to-refresh and load-more to ScanOrderListFragment.loadOrders in pages of 20.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class OrderRefreshListener implements RefreshListLayout.OnLoadListener {
	final ScanOrderListFragment outerFragment;

	OrderRefreshListener(ScanOrderListFragment fragment) {
		this.outerFragment = fragment;
	}

	@Override
	public void onRefresh() {
		outerFragment.loadOrders(0, 20, outerFragment.orderStatus, true, false);
	}

	@Override
	public void onLoadMore() {
		// The next start is the current row count: with 20 rows loaded, start is 20 and curPage is
		// 2.
		int page = outerFragment.orders.size();
		outerFragment.loadOrders(page, 20, outerFragment.orderStatus, false,
				false);
	}
}
