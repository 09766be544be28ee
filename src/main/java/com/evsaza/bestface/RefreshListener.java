package com.evsaza.bestface;

import zrc.widget.ZrcListView;

/**
 * Pull-down refresh of FoundShopActivity: reloads the first page and replaces the list.
 */
class RefreshListener implements ZrcListView.OnStartListener {

	final FoundShopActivity activity;

	RefreshListener(FoundShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadShops(0, 20, activity.sortOrder, true, false);
	}
}
