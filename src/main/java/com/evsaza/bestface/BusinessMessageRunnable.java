/*
 * Puts the message list layout into its refreshing state when run.
 */
package com.evsaza.bestface;

/**
 * 自动刷新消息列表
 *
 */
class BusinessMessageRunnable implements Runnable {
	
	final BusinessCircleMessageListActivity activity;
	
	BusinessMessageRunnable(BusinessCircleMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listLayout.startRefreshing();
	}
}
