package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.order.StyledClickableSpan;

/**
 * A clickable span over a comment's content. When clicked, it passes the text view's bound feed
 * and comment to its click listener, if one is set.
 */
class ReplyClickSpan extends StyledClickableSpan {

    final CommentTextView commentTextView;

    ReplyClickSpan(CommentTextView commentTextView, int color) {
        super(color);
        this.commentTextView = commentTextView;
    }


    @Override
    public void onClick(View widget) {
        if (commentTextView.clickListener != null) {
            commentTextView.clickListener.onCommentClick(commentTextView.feed, commentTextView.comment);
        }
    }

}
