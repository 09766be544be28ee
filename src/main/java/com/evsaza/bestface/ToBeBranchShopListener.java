/*
 * Cancels the activity's current request, but only when one exists and is not already cancelled.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class ToBeBranchShopListener implements Cancellable{
	final ToBeBranchShopActivity activity;
	
	ToBeBranchShopListener(ToBeBranchShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancel() {
		if (activity.request != null && !activity.request.isCanceled()) {
			activity.request.cancel();
		}
	}
}
