/*
 * Runnable that marks search as ready on the member list screen and redraws its member list.
 */
package com.evsaza.bestface;

class RefreshMembersRunnable implements Runnable {
	
	final GroupMemberListActivity activity;

	RefreshMembersRunnable(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchReady = true;
		activity.memberAdapter.notifyDataSetChanged();
	}
}
