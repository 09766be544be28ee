/*
 * Receives app broadcasts about timeline changes and forwards each to the activity's
 * CommunityListPresenter. A praise change updates an item's like count and state, a comment change
 * sets its comment count, a delete removes it, and a new timeline scrolls to the top and reloads.
 * Content changes are matched by id against the loaded list, so items not on this page are
 * ignored. Unknown actions are dropped.
 */
package com.evsaza.bestface.community.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.model.CircleFeed;

class TimelineBroadcastReceiver extends BroadcastReceiver {

	final MyCommunityListActivity activity;
	
	TimelineBroadcastReceiver(MyCommunityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent != null) {
            if (action.equals("action_praise_num_changed")) {
                // is_praised defaults to false, which setPraised treats as an unlike and subtracts
                // one.
                boolean isPraised = intent.getBooleanExtra(
                        "is_praised", false);
                CircleFeed mMessage = (CircleFeed) intent
                        .getSerializableExtra("community_content");
                activity.getPresenter().setPraised(mMessage,
                        isPraised);
            } else if (action
                    .equals("action_comment_num_changed")) {
                CircleFeed mMessage = (CircleFeed) intent
                        .getSerializableExtra("community_content");
                // A missing comments_num extra sets the count to 0.
                int commentsNum = intent.getIntExtra("comments_num",
                        0);
                activity.getPresenter().setCommentCount(mMessage,
                        commentsNum);
            } else if (action.equals("action_delete_timeline")) {
                // The deleted id is read from the user_id extra. With no extra the id is 0, which
                // removes an item only if one has id 0.
                long timeLineId = intent.getLongExtra(
                        "user_id", 0);
                 activity.getPresenter().removeTimeline(timeLineId);
            } else if (action.equals("action.newTimeLine")) {
            	activity.getRecyclerView().smoothScrollToPosition(0);// 滚动到第一个位置
            	// loadPage is called with true to reload the list once the scroll has started.
            	activity.getPresenter().loadPage(true);
			}
        }
    }
	
}
