/*
 * Closes the red-envelope dialog, clears its background, and opens the envelope detail screen for
 * the feed's target and owner.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;

class HongBaoDetailClickListener implements View.OnClickListener {

	final CommunityContentDetailActivity activity;
	final CircleFeed feed;

	HongBaoDetailClickListener(CommunityContentDetailActivity activity,
			CircleFeed feed) {
		this.activity = activity;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		activity.hongbaoDialog.dismiss();
		activity.hongbaoDialog.findViewById(R.id.dialogLayout)
				.setBackgroundDrawable(null);
		// targetId and userId come from the feed captured when the listener was made, not from the
		// activity's current content.
		CommunityHongBaoDetailActivity.startFromLuck(activity,
				feed.getTargetId(), feed.getUserId());
	}

}
