package com.evsaza.bestface;

import android.content.Intent;

import com.evsaza.bestface.community.CommunityApi;

/**
 * Told by FeedDeleteHelper when the post of SYQDetailActivity was deleted: broadcasts
 * "action_del_syq" with the post id under "id", as UserSYQActivity reads it, and closes the page.
 */
class SYQDeleteListener implements CommunityApi.TimeLineDeleteListener {
	final SYQDetailActivity activity;

	SYQDeleteListener(SYQDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDeleted(long id) {
		Intent intent = new Intent("action_del_syq");
		intent.putExtra("id", id);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
