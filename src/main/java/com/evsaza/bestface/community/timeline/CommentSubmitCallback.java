/*
 * Reacts to the comment dialog for one feed. A sent comment is appended to the feed's comment
 * list, the count goes up by one and the timeline adapter redraws.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.CommentDialog;

class CommentSubmitCallback implements CommentDialog.CommentDialogListener {

    final TimeLineFragment fragment;

    final CircleFeed content;

    CommentSubmitCallback(TimeLineFragment fragment, CircleFeed content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onCommentSent(CircleComment comment) {
        content.getComments().add(comment);
        int count = content.getCommentCount();
        count += 1;
        content.setCommentCount(count);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendStateChanged(boolean isRequesting) {
        // Only the end of a send request hides the keyboard and dismisses the dialog; while it is
        // still requesting, the dialog stays open.
        if (!isRequesting) {
            AppUtils.hideDialogSoftInput(fragment.commentMenuDialog);
            fragment.commentMenuDialog.dismiss();
        }
    }

}
