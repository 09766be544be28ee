/*
 * Follow-request listener for the detail screen: a change broadcasts a timeline refresh flagged as
 * a follow and shows the follow toast; an error frees the request key and reports the message.
 */
package com.evsaza.bestface.community;

import android.content.Intent;

import com.evsaza.net.RequestError;

class FocusRequestCallback implements CommunityApi.FollowListener  {

	final CommunityContentDetailActivity activity;

	FocusRequestCallback(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFollowChanged(long userId, boolean isFollowed) {
		Intent intent = new Intent("action.newTimeLine");
		intent.putExtra("is_focus", true);
		activity.sendBroadcast(intent);
		activity.showFollowToast();
	}

	@Override
	public void onError(RequestError error) {
		activity.httpTaskManager.remove("CommunityFocusRequest");
		// Error code -1001 is shown in a dialog; every other code uses a toast.
		if (error.getCode() == -1001) {
			activity.showDialogMessage(error.getMessage());
		} else {
			activity.showToastText(error.getMessage());
		}
	}

}
