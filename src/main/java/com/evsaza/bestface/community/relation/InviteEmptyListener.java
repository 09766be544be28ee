/*
 * Handles the button on the empty list by opening the invite-code screen from the list activity's
 * context. It does not reload the list.
 */
package com.evsaza.bestface.community.relation;

import com.evsaza.bestface.InviteCodeActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LoadingView;

class InviteEmptyListener implements LoadingView.LoadEmptyListener {

	final CommunityRelationListActivity activity;

	InviteEmptyListener(CommunityRelationListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEmpty() {
		ActivityLauncher.start(this.activity.context, InviteCodeActivity.class);
	}

}
