package com.evsaza.bestface;

/**
 * Scrolls the company list of FoundShopActivity back to its first row.
 */
class ScrollToTopRunnable implements Runnable {

	final FoundShopActivity activity;

	ScrollToTopRunnable(FoundShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(0);
	}
}
