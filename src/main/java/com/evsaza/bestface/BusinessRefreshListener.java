/*
 * Forwards a pull-to-refresh gesture to requestShopRefresh with the first flag false and the
 * second true.
 */
package com.evsaza.bestface;

import com.baoyz.widget.PullRefreshLayout;

/**
 * 商家公司刷新监听
 *
 */
class BusinessRefreshListener implements PullRefreshLayout.OnRefreshListener {
	
	final BusinessActivity activity;
	
	BusinessRefreshListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestShopRefresh(false, true);

	}

}
