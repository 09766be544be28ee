/*
 * Runs a delayed full refresh. The message list is cleared before refreshMessages so the reload
 * starts from empty. Then the spinner stops and the footer shows whether more messages remain.
 */
package com.evsaza.bestface;

import android.view.View;

/**
 * 刷新的回调
 *
 */
class BusinessMessageRefreshRunnable implements Runnable {
	
	final BusinessMessageRefreshListener outer;
	
	BusinessMessageRefreshRunnable(BusinessMessageRefreshListener outer) {

		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.activity.showMoreView != null) {
			outer.activity.showMoreView.setVisibility(View.GONE);
		}
		outer.activity.messages.clear();
		boolean hasMore = outer.activity.refreshMessages();
		outer.activity.listLayout.stopRefreshing();
		if (hasMore) {
			outer.activity.listLayout.showLoadMore();
		} else {
			outer.activity.listLayout.showFinishText();
		}
	}
	
}
