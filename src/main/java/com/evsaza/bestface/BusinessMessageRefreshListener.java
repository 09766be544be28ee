/*
 * Turns the list layout's refresh and load-more events into runnables posted 100 ms later on the
 * list layout, so both run on the UI thread after the current event returns.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 商家消息刷新监听
 *
 */
class BusinessMessageRefreshListener implements RefreshListLayout.OnLoadListener {

	final BusinessCircleMessageListActivity activity;
	
	BusinessMessageRefreshListener(BusinessCircleMessageListActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.listLayout.postDelayed(new BusinessMessageRefreshRunnable(this), 100);
	}

	@Override
	public void onLoadMore() {
		activity.listLayout.postDelayed(new BusinessMessageLoadMoreRunnable(this), 100);
	}

}
