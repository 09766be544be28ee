package com.evsaza.bestface.community;

/**
 * Scrolls the detail screen's comment list back to its first row; CommentSubmitCallback posts it
 * after adding a new comment at the top.
 */
class ScrollToTopRunnable implements Runnable {

	final CommentSubmitCallback callback;

	ScrollToTopRunnable(CommentSubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.refreshLayout.getListView().setSelection(0);
	}

}
