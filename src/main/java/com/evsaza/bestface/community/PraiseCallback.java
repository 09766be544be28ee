/*
 * Applies a like or unlike reply to the detail screen: on success it adds or removes a praise on
 * the content, rebinds the praise view and broadcasts the content, its id and the new state;
 * errors show a toast unless the code is 2802 or 1003.
 */
package com.evsaza.bestface.community;

import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.CircleFeed;

class PraiseCallback implements CommunityApi.LikeListener {

	final CommunityContentDetailActivity activity;
	final boolean isPraised;

	PraiseCallback(CommunityContentDetailActivity activity, boolean isPraised) {
		this.activity = activity;
		this.isPraised = isPraised;
	}

	@Override
	public void onSuccess(CircleFeed feed) {
		activity.requestIdle = true;
		// isPraised is the state that was requested, so addPraise runs for a like and removePraise
		// for an unlike.
		if (isPraised) {
			activity.content.addPraise();
		} else {
			activity.content.removePraise();
		}
		activity.bindPraise(activity.content);
		Intent intent = new Intent("action_praise_num_changed");
		intent.putExtra("community_content", activity.content);
		intent.putExtra("community_content_id", activity.content.getId());
		intent.putExtra("is_praised", isPraised);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onError(RequestError error) {
		int code = error.getCode();
		if (code != 2802 && code != 1003) {
			activity.showToastText(error.getMessage());
		}
	}

}
