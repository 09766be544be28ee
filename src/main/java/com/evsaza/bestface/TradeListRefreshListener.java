/*
 * Pull-to-refresh reloads from offset 0. Load-more asks for the next 20 starting at the current
 * trades size, so 40 loaded trades give start 40. Both calls pass false as the last argument.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class TradeListRefreshListener implements RefreshListLayout.OnLoadListener {
	final TradeListActivity activity;
	
	TradeListRefreshListener(TradeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadTrades(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		int start = activity.trades.size();
		activity.loadTrades(start, 20, false, false);
	}
}
