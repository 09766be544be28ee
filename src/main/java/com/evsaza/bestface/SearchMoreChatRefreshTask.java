/*
 * When run, marks the activity as ready and reruns the search with its current keyword.
 */
package com.evsaza.bestface;

class SearchMoreChatRefreshTask implements Runnable {
	final SearchMoreChatActivity activity;

	SearchMoreChatRefreshTask(SearchMoreChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ready = true;
		activity.onSearch(activity.keyword);
	}
}
