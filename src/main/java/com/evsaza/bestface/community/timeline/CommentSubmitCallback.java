package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.CommentInputDialog;

class CommentSubmitCallback implements CommentInputDialog.CommentDialogListener {

    final TimeLineFragment.Style2ViewHolder adapter;

    final CircleFeed content;

    CommentSubmitCallback(TimeLineFragment.Style2ViewHolder adapter, CircleFeed content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onCommentSent(CircleComment comment) {
        // Appends the sent comment locally and raises the count by one, e.g. 4 to 5, then redraws
        // the whole list.
        content.getComments().add(comment);
        int count = content.getCommentCount();
        count += 1;
        content.setCommentCount(count);
        adapter.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendStateChanged(boolean isRequesting) {
        // The keyboard and dialog close only once the request has finished, not when it starts.
        if (!isRequesting) {
            AppUtils.hideDialogSoftInput(adapter.fragment.commentMenuDialog);
            adapter.fragment.commentMenuDialog.dismiss();
        }
    }

}
