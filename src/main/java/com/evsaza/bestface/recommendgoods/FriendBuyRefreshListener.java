/*
 * Turns pull-to-refresh and load-more gestures on the buyer list into loadBuyers calls on the
 * activity, in pages of 20 rows.
 */
package com.evsaza.bestface.recommendgoods;

import com.evsaza.bestface.view.RefreshListLayout;

class FriendBuyRefreshListener implements RefreshListLayout.OnLoadListener {
	
	final RecommendGoodsFriendBuyActivity activity;
	
	FriendBuyRefreshListener(RecommendGoodsFriendBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadBuyers(0, 20, true, false, false);
	}

	@Override
	public void onLoadMore() {
		// The next page starts after the rows already held. For example, 40 loaded buyers request
		// offset 40.
		int start = activity.buyers.size();
		activity.loadBuyers(start, 20, false, false, false);
	}

}
