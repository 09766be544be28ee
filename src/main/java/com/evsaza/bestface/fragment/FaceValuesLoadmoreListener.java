/*
 * Pages the fragment's ranking list: a refresh only stops the spinner, and load-more requests the
 * next page.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class FaceValuesLoadmoreListener implements RefreshListLayout.OnLoadListener {

	final FaceValuesFragment fragment;
	
	FaceValuesLoadmoreListener(FaceValuesFragment f) {
		fragment = f;
	}
	
	
	@Override
	public void onRefresh() {
		fragment.listLayout.stopRefreshing();
	}

	@Override
	public void onLoadMore() {
		// pageNo is 1-based, so page 3 asks for 20 rows from offset (3-1)*20 = 40.
		fragment.pageNo++;
		fragment.requestRanking(fragment.tag, (fragment.pageNo -1) 
				* 20, 20, fragment.pageNo, false);
	}

}
