/*
 * A clickable text span for a praiser's name on the content detail screen: tapping it opens the
 * current user's own community list when the praiser is the logged-in user, or the praiser's
 * community profile otherwise.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.StyledClickableSpan;

class AuthorClickListener extends StyledClickableSpan {

	final CommunityContentDetailActivity activity;
	final CircleFeed.Praise author;

	AuthorClickListener(CommunityContentDetailActivity activity, CircleFeed.Praise author) {
		this.activity = activity;
		this.author = author;
	}

	@Override
	public void onClick(View v) {
		// When no user info is available the id comparison is skipped and the profile screen
		// opens.
		UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		if (user != null && user.getUserId() == author.praiserId) {
			ActivityLauncher.start(activity, MyCommunityListActivity.class);
		} else {
			CommunityProfileActivity.launch(activity,
					String.valueOf(author.praiserId));
		}
	}

}
