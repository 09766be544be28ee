/*
 * Handles a choice from a comment's menu. The copy item puts the comment text on the clipboard,
 * and any other item, or a null label, starts a reply to that comment through the presenter.
 */
package com.evsaza.bestface.community.timeline;

import android.text.TextUtils;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;

class CommentMenuCallback implements MenuDialogUtils.ObjectSelectListener<String> {

    final TimeLineFragment fragment;

    final CircleComment comment;

    final CircleFeed content;

    CommentMenuCallback(TimeLineFragment fragment, CircleComment comment, CircleFeed content) {
        this.fragment = fragment;
        this.comment = comment;
        this.content = content;
    }

    @Override
    public void onItemSelected(int position, String t) {
        if (t != null && t.equals("复制")) {
            String text = comment.getContent();
            // A null or empty comment text is copied as an empty string rather than passed on as
            // null.
            AppUtils.copyToClipboard(fragment.getActivity(), TextUtils.isEmpty(text) ? "" : text);
        } else {
            // 如果是回复别人的评论
            fragment.presenter.sendComment(content, comment);
        }
    }

}
