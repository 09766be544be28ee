/*
 * Runnable run on the UI thread that redraws the detail screen's member grid, skipping it while no
 * adapter exists yet.
 */
package com.evsaza.bestface;

class AdapterRefreshRunnable implements Runnable {

	final MemberRefreshCallback parent;

	AdapterRefreshRunnable(MemberRefreshCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.activity.membersAdapter != null) {
			parent.activity.membersAdapter.notifyDataSetChanged();
		}
	}

}
