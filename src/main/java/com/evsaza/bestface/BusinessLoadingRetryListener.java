/*
 * Retries the shop load from the loading view's reload action by calling requestShopRefresh with
 * both flags true.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.LoadingView;

/**
 * 商家公司加载失败重试监听
 *
 */
class BusinessLoadingRetryListener implements LoadingView.ReloadListener {
	
	final BusinessActivity activity;
	
	BusinessLoadingRetryListener(BusinessActivity activity) {
	
		this.activity = activity;
	}

	@Override
	public void onReload() {
		activity.requestShopRefresh(true, true);
	}
	
}
