/*
 * When run, sets the search chat activity's ready flag to true and changes nothing else.
 */
package com.evsaza.bestface;

class SearchChatEnableTask implements Runnable {
	
	final SearchChatActivity activity;
	
	SearchChatEnableTask(SearchChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ready = true;
	}
}
