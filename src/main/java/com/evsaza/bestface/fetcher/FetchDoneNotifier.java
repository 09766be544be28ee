/*
 * Posted back on the main handler; it reports success to the owner's listener with a null value.
 */
package com.evsaza.bestface.fetcher;

class FetchDoneNotifier implements Runnable {

	final FriendListTask parent;

	FetchDoneNotifier(FriendListTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.owner.listener.onSuccess(null);
	}

}
