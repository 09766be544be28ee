/*
 * Turns list gestures into page requests: refresh reloads from index 0 and replaces the list, and
 * load-more starts at the current item count.
 */
package com.evsaza.bestface.recommendgoods.ui;

import com.evsaza.bestface.view.RefreshListLayout;

class ListLoadListener implements RefreshListLayout.OnLoadListener {

	final BaseListViewActivity activity;

	ListLoadListener(BaseListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestPage(false, 0, 20, true);
	}

	@Override
	public void onLoadMore() {
		// With 40 items, the next request has start 40, which is page 3.
		int size = activity.items.size();
		activity.requestPage(false, size, 20, false);
	}

}
