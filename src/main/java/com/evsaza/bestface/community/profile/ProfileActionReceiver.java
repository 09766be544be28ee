/*
 * Keeps the profile activity in step with broadcasts sent elsewhere, matching on the intent
 * action. A new or deleted timeline sets mNeedScrollToTop. A new timeline also marks the follow
 * view as followed when is_focus is true; that extra defaults to the presenter's current focus
 * state. Praise and comment changes pass the serialized feed and its new value to the presenter.
 */
package com.evsaza.bestface.community.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;

class ProfileActionReceiver extends BroadcastReceiver {

    final CommunityProfileActivity activity;

    ProfileActionReceiver(CommunityProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action.newTimeLine")) {
            activity.mNeedScrollToTop = true;
            // Without the extra, the presenter's current focus state decides; a false result
            // leaves the view unchanged.
            boolean isFocus = intent.getBooleanExtra("is_focus", activity.mPresenter.isFocused());
            if (isFocus) {
                activity.mFollowStatusView.setText("已关注");
                activity.mFollowStatusView.setTextColor(activity.getResources().
                        getColor(R.color.unit_text_tv_title_2));
            }
        } else if (action.equals("action_praise_num_changed")) {
            CircleFeed feed = (CircleFeed) intent.getSerializableExtra("community_content");
            // A missing is_praised extra counts as not liked.
            boolean isLiked = intent.getBooleanExtra("is_praised", false);
            activity.mPresenter.updateLiked(feed, isLiked);

        } else if (action.equals("action_comment_num_changed")) {
            CircleFeed feed = (CircleFeed) intent.getSerializableExtra("community_content");
            // A missing comments_num extra is treated as 0.
            int count = intent.getIntExtra("comments_num", 0);
            activity.mPresenter.updateCount(feed, count);
        } else if (action.equals("action_delete_timeline")) {
            activity.mNeedScrollToTop = true;
        }
    }
}
