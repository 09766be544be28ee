/*
 * Applies a confirmed follow or unfollow to the presenter's cached profile and view. It flips the
 * local focus flag and fan count itself instead of reading the callback arguments, and broadcasts
 * when unfollowing. Both outcomes release the "CommunityFocusRequest" key, so focusCommunity
 * accepts the next tap.
 */
package com.evsaza.bestface.community.profile;

import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;

class FocusCallback2 implements CommunityApi.FollowListener {
	final String userId;
	final boolean isFocus;
	final ProfilePresenter owner;

	FocusCallback2(ProfilePresenter owner, String userId, boolean isFish) {
		this.owner = owner;
		this.userId = userId;
		this.isFocus = isFish;
	}

	@Override
	public void onFollowChanged(long uid, boolean isFocused) {

		// The stored flag still holds the state from before the request, which asked for its
		// opposite; e.g. focused with 10 fans becomes unfocused with 9, plus a broadcast carrying
		// the user id.
		if (owner.community.isFocus() == true) {
			// 取消关注
			owner.community.setFocus(false);
			owner.community.setFanNum(owner.community.getFanNum() - 1);

			Intent intent = new Intent("action_cancel_concern");
			long cancelConcernId = Long.parseLong(userId);
			intent.putExtra("user_id", cancelConcernId);
			LPApplicationLike.getContext().sendBroadcast(intent);
		} else {
			// 关注成功
			owner.community.setFocus(true);
			owner.community.setFanNum(owner.community.getFanNum() + 1);
		}

		owner.view.onFollowStatusChanged(owner.community.isFocus(),
				owner.community.getFanNum(), isFocus);
		owner.requestManager.remove("CommunityFocusRequest");
	}

	@Override
	public void onError(RequestError error) {
		owner.requestManager.remove("CommunityFocusRequest");
		if (error.getCode() == -1001)
			owner.view.showFollowLimitDialog(error.getMessage());
		else
			owner.view.showMessage(error.getMessage());
	}
}
