/*
 * Settles one follow or unfollow request for a single list item. On success it stores the final
 * state, and on error it rolls back the pending state. In both cases it refreshes the list.
 */
package com.evsaza.bestface.community.relation;

import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;

class FollowResultCallback implements CommunityApi.FollowListener {
	final RelationUser item;
	final ConnectionListRequest request;

	FollowResultCallback(ConnectionListRequest request, RelationUser item) {
		this.request = request;
		this.item = item;
	}

	@Override
	public void onFollowChanged(long userId, boolean followed) {
		item.setFollowState(followed ? RelationUser.FOLLOWED_BY_ME : RelationUser.FOLLOWED_WITHOUT_ME);
		request.getView().notifyDataChanged();

		// After an unfollow, a broadcast carrying the numeric user id tells other receivers about
		// the change. A follow sends no broadcast.
		if (!followed) {
			Intent intent = new Intent("action_cancel_concern");
			intent.putExtra("user_id", Long.parseLong(item.getUserId()));
			LPApplicationLike.getContext().sendBroadcast(intent);
		}

	}

	@Override
	public void onError(RequestError error) {
		// Turns state 2 back into 0 and state 3 back into 1, so the row shows the state it had
		// before the tap.
		item.undoPendingFollow();
		request.getView().notifyDataChanged();
		request.getView().showToast(error.getMessage());
	}
}
