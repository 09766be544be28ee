/*
 * Click handler for a comment row's sender area: it opens the community profile of the comment's
 * sender, passing the sender id as a string and the adapter's context.
 */
package com.evsaza.bestface.community.adapter;

import android.view.View;

import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.model.CircleComment;

class CommentProfileClickListener implements View.OnClickListener {
	final CircleComment comment;
	final CommentAdapter adapter;

	CommentProfileClickListener(CommentAdapter adapter,
			CircleComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) {
		CommunityProfileActivity.launch(adapter.context,
				String.valueOf(comment.getSenderId()));
	}
}
