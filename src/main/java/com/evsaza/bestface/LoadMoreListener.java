package com.evsaza.bestface;

import zrc.widget.ZrcListView;

/**
 * Load-more of FoundShopActivity: asks for the page after the shops already listed.
 */
class LoadMoreListener implements ZrcListView.OnStartListener {

	final FoundShopActivity activity;

	LoadMoreListener(FoundShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadShops(activity.shops.size(), 20, activity.sortOrder, false, false);
	}
}
