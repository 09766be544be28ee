/*
 * Relays a comment tap from a CommentTextView to the owning TimelineViewHolder's onComment,
 * passing the feed item and the tapped comment unchanged.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.view.CommentTextView;

class CommentClickListener implements CommentTextView.CommentClickListener {

    final TimelineViewHolder holder;

    CommentClickListener(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCommentClick(CircleFeed item, CircleComment comment) {
        holder.onComment(item, comment);
    }
}
