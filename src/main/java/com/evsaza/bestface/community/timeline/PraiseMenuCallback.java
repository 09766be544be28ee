/*
 * Handles the action sheet for a comment in a feed. Picking any item, whatever its index, starts a
 * reply to that comment through the presenter's sendComment; cancelling does nothing.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.view.dialog.ActionSheet;

class PraiseMenuCallback implements ActionSheet.ActionSheetListener {

    final TimeLineFragment fragment;

    final CircleFeed content;

    final CircleComment comment;

    PraiseMenuCallback(TimeLineFragment fragment, CircleFeed content, CircleComment comment) {
        this.fragment = fragment;
        this.content = content;
        this.comment = comment;
    }

    @Override
    public void onItemClick(int index) {
        // 回复他人
        fragment.presenter.sendComment(content, comment); // 发送评论
    }

    @Override
    public void onCancel() {

    }

}
