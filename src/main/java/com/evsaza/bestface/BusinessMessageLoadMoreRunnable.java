/*
 * Runs a delayed load-more. It hides the show-more view if present, loads more messages without
 * clearing the list, and ends the load-more state. It then shows the load-more footer or the
 * finished footer, depending on whether refreshMessages reports more.
 */
package com.evsaza.bestface;

import android.view.View;

/**
 * 加载更多的回调
 *
 */
class BusinessMessageLoadMoreRunnable implements Runnable {
	
	final BusinessMessageRefreshListener outer;
	
	BusinessMessageLoadMoreRunnable(BusinessMessageRefreshListener outer) {
		
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.activity.showMoreView != null) {
			outer.activity.showMoreView.setVisibility(View.GONE);
		}
		boolean hasmMore = outer.activity.refreshMessages();
		outer.activity.listLayout.finishLoadMore();
		if (hasmMore) {
			outer.activity.listLayout.showLoadMore();
		} else {
			outer.activity.listLayout.showFinishText();
		}
	}

}
