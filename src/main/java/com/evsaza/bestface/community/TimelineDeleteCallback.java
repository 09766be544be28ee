/*
 * After the server confirms the timeline item is deleted, broadcasts the deletion with the user id
 * captured at creation and closes the detail screen.
 */
package com.evsaza.bestface.community;

import android.content.Intent;

class TimelineDeleteCallback implements CommunityApi.TimeLineDeleteListener {

	final CommunityContentDetailActivity activity;

	final long userId;

	TimelineDeleteCallback(CommunityContentDetailActivity activity,
			long userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onDeleted(long timeLineId) {
		Intent intent = new Intent("action_delete_timeline");
		intent.putExtra("user_id", userId);
		activity.sendBroadcast(intent);
		activity.finish();
	}

}
