/*
 * A clickable text span that opens the list of everyone who praised this content, keyed by the
 * content id as a string.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.community.timeline.CommunityPraiseListActivity;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.StyledClickableSpan;

class PraiseListClickListener extends StyledClickableSpan {

	final CommunityContentDetailActivity activity;
	final CircleFeed content;

	PraiseListClickListener(CommunityContentDetailActivity activity,
			CircleFeed content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// The id is taken from the feed passed in at creation.
		CommunityPraiseListActivity.start(activity,
				String.valueOf(content.getId()));
	}

}
