/*
 * Passes totalCount, pageCount and offset, which RankingRequestCallback fills on page 1, to the
 * clock view's updateRank.
 */
package com.evsaza.bestface.fragment;

class RankingRefreshTask implements Runnable {

	final FaceValuesFragment fragment;
	
	RankingRefreshTask(FaceValuesFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		fragment.clockView.updateRank(
				fragment.totalCount, 
				fragment.pageCount, 
				fragment.offset);
	}
}
