/*
 * Captures one feed item and one comment when built and, on a long press, hands both to the
 * holder's onCommentLongClick.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;

class CommentLongClickListener implements View.OnLongClickListener {

    final TimelineViewHolder holder;
    final CircleFeed item;
    final CircleComment comment;

    CommentLongClickListener(TimelineViewHolder holder, CircleFeed item, CircleComment comment) {
        this.holder = holder;
        this.item = item;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.onCommentLongClick(item, comment);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
