/*
 * Keeps the timeline fragment in step with broadcasts from other screens. A new-timeline action
 * only marks a pending refresh, while like and comment changes go to the presenter with the data
 * carried in the intent. Delete and cancel-concern actions remove entries, and cancel-concern also
 * evicts the user from ProfileCache.
 */
package com.evsaza.bestface.community.timeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.community.profile.ProfileCache;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;

class TimeLineBroadcastReceiver extends BroadcastReceiver {

    final TimeLineFragment fragment;

    TimeLineBroadcastReceiver(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action.newTimeLine")) {
            // Only a flag is set here; the reload itself is left to the code that reads
            // pendingRefresh.
            fragment.pendingRefresh = true;
        } else if (action.equals("action_praise_num_changed")) {
            CircleFeed circleFeed = (CircleFeed) intent.getSerializableExtra("community_content");
            boolean isLike = intent.getBooleanExtra("is_praised", false);
            fragment.presenter.updateLikeState(circleFeed, isLike);
        } else if (action.equals("action_comment_num_changed")) {
            // Missing extras fall back to 0, so the presenter receives an id of 0 or a count of 0
            // unchanged.
            long storyId = intent.getLongExtra("community_content_id", 0);
            CircleComment circleComment = (CircleComment) intent
                    .getSerializableExtra("extra_comment");
            int commentsCount = intent.getIntExtra("comments_num", 0);
            fragment.presenter.addComment(storyId, commentsCount, circleComment);
        } else if ("action_delete_timeline".equals(action)) {
            long type = intent.getLongExtra("user_id", 0);
            fragment.presenter.removeByStoryId(type);
        } else if ("action_cancel_concern".equals(action)) {
            long userId = intent.getLongExtra("user_id", 0);
            fragment.presenter.removeByMessageId(userId);
            // The cache is keyed by the user id's decimal string, so the same long id must be
            // turned into a string to match.
            ProfileCache.getInstance().remove(String.valueOf(userId));
        }
    }

}
