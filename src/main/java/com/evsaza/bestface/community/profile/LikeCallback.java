/*
 * Ends a like request started by CommunityListPresenter.likeTimeline. Both outcomes remove the
 * doLikeRequest tag, which is what allows the next like to be sent. Success redraws the list. An
 * error is toasted unless its code is 2802 or 1003, which are dropped silently.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.net.RequestError;

class LikeCallback implements CommunityApi.LikeListener {
	
	final CommunityListPresenter presenter;
	
	LikeCallback(CommunityListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(CircleFeed message) {
		presenter.getView().notifyDataChanged();
		presenter.getRequestManager().remove("doLikeRequest");
	}
	
	@Override
	public void onError(RequestError error) {
		int code = error.getCode();
		if (code != 2802
				&& code != 1003) {
			presenter.getView().showToast(error.getMessage());
		}
		presenter.getRequestManager().remove("doLikeRequest");
	}
}
