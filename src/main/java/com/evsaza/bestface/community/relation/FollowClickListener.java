/*
 * Passes a click on a row's follow button to the list presenter's toggleFollow, which ignores the
 * click while a follow change for that user is still pending.
 */
package com.evsaza.bestface.community.relation;

import android.view.View;

import com.evsaza.bestface.support.recycler.ClickableRecyclerAdapter;

class FollowClickListener implements ClickableRecyclerAdapter.OnRecyclerChildClickListener<RelationUser> {

	final CommunityRelationListActivity activity;

	FollowClickListener(CommunityRelationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChildClick(View childView, RelationUser item, int position) {
		activity.getPresenter().toggleFollow(item);
	}

}
