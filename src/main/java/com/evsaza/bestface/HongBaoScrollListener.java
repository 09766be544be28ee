/*
 * Fades in the title background, and the status bar container when the status bar is translucent,
 * as the list header scrolls up.
 */
package com.evsaza.bestface;

import android.widget.AbsListView;

class HongBaoScrollListener implements AbsListView.OnScrollListener {
	
	final HongBaoDetailActivity activity;

	HongBaoScrollListener(HongBaoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		float alpha = 1f;

		// Example: with pendingCount 10 and sideMargin 110, a header scrolled up 40px gives
		// (40+10)/(110-10) = 0.5, clamped to 0..1. While the header sits below the top, alpha
		// stays 1.
		int translation = -activity.headerView.getTop();
		if (translation >= 0) {
			alpha = (float) (translation + activity.pendingCount)
					/ (activity.sideMargin - activity.pendingCount);
			if (alpha < 0f) {
				alpha = 0f;
			} else if (alpha > 1.0f) {
				alpha = 1.0f;
			}
		}

		if (activity.isStatusBarTranslucent) {
			activity.statusBarContainer.setAlpha(alpha);
		}
		activity.redTitleBgView.setAlpha(alpha);
	}
}
