/*
 * Click handler that dims the friend list to 10% opacity and makes the search list layout visible.
 */
package com.evsaza.bestface;

import android.view.View;

class ShowMaskClickListener implements View.OnClickListener {
	
	final GroupMemberListActivity activity;

	ShowMaskClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.friendListLayout.setAlpha(0.1f);
		activity.searchListLayout.setVisibility(View.VISIBLE);
	}
}
