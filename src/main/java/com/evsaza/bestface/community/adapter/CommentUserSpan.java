/*
 * Clickable span for a user name inside comment text, holding the user id it was built with.
 */
package com.evsaza.bestface.community.adapter;

import android.view.View;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.StyledClickableSpan;

class CommentUserSpan extends StyledClickableSpan {
	final long userId;
	final CommentAdapter adapter;

	CommentUserSpan(CommentAdapter adapter, long userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View widget) {
		UserProfile2 userProfile2 = LPApplicationLike.getInstance().getUserInfo();
		// If the id matches the logged-in user, the user's own community list opens instead of a
		// profile page. With no logged-in profile, any id goes to the profile page.
		if (userProfile2 != null && userProfile2.getUserId() == userId) {
			ActivityLauncher.start(adapter.context,
					MyCommunityListActivity.class);
			return;
		}
		CommunityProfileActivity.launch(adapter.context, String.valueOf(userId));
	}
}
