package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserSYQActivity;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.SYQUser;

/**
 * Shared by the avatars of the detail rows: opens the commenter's page for the comment that
 * getView attached to the avatar.
 */
class HeadClickListener implements View.OnClickListener {

    final CommentListView.CommentAdapter adapter;

    HeadClickListener(CommentListView.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Comment comment = (Comment) v.getTag(R.id.divider1);
        if (comment == null) {
            return;
        }
        SYQUser user = new SYQUser();
        user.setUserId(comment.getUserId());
        user.setNickName(comment.getNickName());
        user.setHeadImgUrl(comment.getHeadImgUrl());
        user.setUserName(comment.getUserName());
        UserSYQActivity.start(v.getContext(), user);
    }
}
