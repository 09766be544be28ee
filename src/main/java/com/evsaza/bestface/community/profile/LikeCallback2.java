/*
 * Finishes a like request sent by likeCommunity: a success only asks the view to redraw, and both
 * outcomes remove the "likeCommunity" key that otherwise blocks further likes.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;

class LikeCallback2 implements CommunityApi.LikeListener {
	final ProfilePresenter owner;

	LikeCallback2(ProfilePresenter owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(CircleFeed item) {
		owner.view.onListUpdated();
		owner.requestManager.remove("likeCommunity");
	}

	@Override
	public void onError(RequestError error) {
		int code = error.getCode();
		// Errors 2802 and 1003 are dropped without a message.
		if (code != 2802 && code != 1003) {
			owner.view.showMessage(error.getMessage());
		}
		owner.requestManager.remove("likeCommunity");
	}
}
