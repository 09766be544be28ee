/*
 * Scrolls the detail screen's scroll view down by the measured height of its first child, reaching
 * the bottom.
 */
package com.evsaza.bestface;

class ScrollToBottomRunnable implements Runnable {

	final GroupDetailCallback parent;

	ScrollToBottomRunnable(GroupDetailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.scrollView.scrollTo(0, parent.activity.scrollView.getChildAt(0).getMeasuredHeight());
	}

}
