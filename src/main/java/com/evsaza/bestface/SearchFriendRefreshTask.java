/*
 * When run, marks the search friend activity as ready and hides its loading view.
 */
package com.evsaza.bestface;

class SearchFriendRefreshTask implements Runnable {
	final SearchFriendActivity activity;

	SearchFriendRefreshTask(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ready = true;
		activity.hideLoading();
	}

}
