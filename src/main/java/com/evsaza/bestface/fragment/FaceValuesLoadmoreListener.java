package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.LoadmoreListLayout;

class FaceValuesLoadmoreListener implements LoadmoreListLayout.OnLoadListener {

	final FaceValuesFragment fragment;
	
	FaceValuesLoadmoreListener(FaceValuesFragment f) {
		fragment = f;
	}
	
	
	@Override
	public void onRefreshRequested() {
		// Pull-to-refresh only ends the loading state and sends no request.
		fragment.listLayout.onLoadFinished();
	}

	@Override
	public void onLoadMoreRequested() {
		// The offset uses the page number after the increment, so page 3 requests rows 40 to 59.
		fragment.pageNo++;
		fragment.requestRanking(fragment.tag, (fragment.pageNo -1) 
				* 20, 20, fragment.pageNo, false);
	}

}
