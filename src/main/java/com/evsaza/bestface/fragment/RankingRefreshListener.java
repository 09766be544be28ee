/*
 * Pulling down reloads the first page silently. Loading more asks from the current row count, so
 * 40 loaded rows request offset 40, page 3.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 列表刷新
 */
class RankingRefreshListener implements RefreshListLayout.OnLoadListener {
	
	
	final RankingFragment fragment;
	
	RankingRefreshListener(RankingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.requestList(0, 20, true, false);
	}

	@Override
	public void onLoadMore() {
		fragment.requestList(fragment.rankingList.size(), 20, false, false);
	}
	
}
