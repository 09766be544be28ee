/*
 * Pages the group search in steps of 20. Refresh restarts from offset 0, and load-more starts at
 * the count already loaded; e.g. with 40 groups loaded, the next page starts at offset 40.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

class SearchUpgradeGroupRefreshListener implements RefreshListLayout.OnLoadListener {
	final SearchUpgradeGroupActivity activity;

	SearchUpgradeGroupRefreshListener(SearchUpgradeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.searchGroups(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		int offset = activity.groups.size();
		activity.searchGroups(offset, 20, false, false);
	}
}
