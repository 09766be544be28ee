/*
 * Pull-to-refresh handler. It marks the load as a pull by setting refreshing false, so no loading
 * view appears, then asks for a new location, whose arrival starts both requests. Load-more does
 * nothing.
 */
package com.evsaza.bestface.classificationAndNearBy;

import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.view.RefreshListLayout;

class NearbyRefreshListener implements RefreshListLayout.OnLoadListener {
	final NearbyBossFragment fragment;

	NearbyRefreshListener(NearbyBossFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = false;
		LocationManager2.getInstance().requestLocation(fragment);
	}

	@Override
	public void onLoadMore() {
	}
}
