/*
 * Pages FinanceCashedOrSoldOutActivity in steps of 20. Pull-to-refresh reloads from offset 0, and
 * load-more starts at the number of products already held.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout.OnLoadListener;

class FinanceCashedRefreshListener implements OnLoadListener {
	FinanceCashedRefreshListener(FinanceCashedOrSoldOutActivity financeCashedOrSoldOutActivity) {
		activity=financeCashedOrSoldOutActivity;
	}
	final FinanceCashedOrSoldOutActivity activity;

	@Override
	public void onRefresh() {
		activity.loadProducts(0, 20, true, false,false);
	}

	@Override
	public void onLoadMore() {
		int start = activity.products.size();
		activity.loadProducts(start, 20, false, false,false);
	}
}
