/*
 * Scrolls the activity's scroll view down by the measured height of its first child, which brings
 * the view to its bottom.
 */
package com.evsaza.bestface;

class ScrollToBottomRunnable3 implements Runnable {
	final GroupMembersLoadCallback callback;
	
	ScrollToBottomRunnable3(GroupMembersLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.scrollView.scrollTo(0, callback.activity.scrollView.getChildAt(0).getMeasuredHeight());
	}
}
