/*
 * Maps pull-to-refresh to loadShops from 0 and load-more to loadShops from the current shop count,
 * each asking for 20. For example, with 40 shops loaded the next call starts at 40.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class ShopListRefreshListener2 implements RefreshListLayout.OnLoadListener {
	
	final HistoryChildShopsActivity activity;

	ShopListRefreshListener2(HistoryChildShopsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadShops(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		int startIndex = activity.shops.size();
		activity.loadShops(startIndex, 20, false, false);
	}
}
