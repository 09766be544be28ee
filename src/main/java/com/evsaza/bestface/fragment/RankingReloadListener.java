/*
 * The reload button repeats the first-page load with showError on, so loading and failure both
 * show full-screen again.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.LoadingView;

/**
 * 重新加载
 */
class RankingReloadListener implements LoadingView.ReloadListener {
	
	final RankingFragment fragment;
	
	RankingReloadListener(RankingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReload() {
		fragment.requestList(0, 20, true, true);
	}
	
}
