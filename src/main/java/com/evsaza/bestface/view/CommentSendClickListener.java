/*
 * Send-button handler bound by CommentDialog.bindReply(). It takes the trimmed input, picks the
 * receiver, and starts sendComment() only when the dialog's sending flag allows it.
 */
package com.evsaza.bestface.view;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;

class CommentSendClickListener implements View.OnClickListener {
    final CircleComment target;
    final CircleFeed message;
    final boolean anonymous;
    final CommentDialog dialog;

    CommentSendClickListener(CommentDialog dialog, CircleFeed message, CircleComment target, boolean anonymous) {
        this.dialog = dialog;
        this.message = message;
        this.target = target;
        this.anonymous = anonymous;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.input.getText().toString()
                .trim();
        // Empty or whitespace-only input is ignored and leaves the sending flag untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The feed author is the receiver unless a comment is targeted.
        long receiveId = message.getUserId();
        String receiveName = message.getUserName();

        // 回复评论时以该评论的发送者为收信人
        if (target != null) {
            receiveId = target.getSenderId();
            receiveName = target.getSenderName();
        }

        // Clearing the flag before the request turns taps during an unfinished send into no-ops
        // until CommentSendCallback restores it.
        if (dialog.sending) {
            dialog.sending = false;
            dialog.sendComment(content, message, receiveId, receiveName,
                    anonymous);
        }
    }
}
