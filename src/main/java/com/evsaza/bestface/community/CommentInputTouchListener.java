/*
 * Touching the comment input closes its panels, drops any pending reply target and resets the hint
 * to the plain comment prompt.
 */
package com.evsaza.bestface.community;

import android.view.MotionEvent;
import android.view.View;

class CommentInputTouchListener implements View.OnTouchListener {

	final CommunityContentDetailActivity activity;

	CommentInputTouchListener(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.commentInput.hidePanels();
		activity.replyTarget = null;
		activity.isReplying = false;
		activity.commentInput.getEditText().setHint("评论...");
		// Returning false leaves the event unconsumed so the input still handles the touch itself.
		return false;
	}

}
