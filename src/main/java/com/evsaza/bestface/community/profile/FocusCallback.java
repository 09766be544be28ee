/*
 * Finishes a follow toggle that FansListPresenter.toggleFocus started for one fan. On success the
 * fan's state becomes 1 or 0 and the list redraws. An unfollow also sends an app-wide
 * action_cancel_concern broadcast carrying the user id. On error, resumeState is applied, the list
 * redraws and the message is toasted.
 */
package com.evsaza.bestface.community.profile;

import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.MemberInfo;
import com.evsaza.net.RequestError;

class FocusCallback implements CommunityApi.FollowListener {

	final FansListPresenter presenter;
	final MemberInfo fan;

	FocusCallback(FansListPresenter presenter, MemberInfo fan) {
		this.presenter = presenter;
		this.fan = fan;
	}

	@Override
	public void onFollowChanged(long targetUserId, boolean followState) {
		fan.setFollowState(followState ? 1 : 0);
		presenter.getView().notifyDataChanged();
		if (!followState) {
			// 发送广播,取消关注
			Intent intent = new Intent(
					"action_cancel_concern");
			// The user id is parsed as a long for the extra, the same parse toggleFocus applied
			// before the request was sent.
			intent.putExtra("user_id", Long.parseLong(fan.getUserId()));
			LPApplicationLike.getContext().sendBroadcast(intent);
		}
	}

	@Override
	public void onError(RequestError error) {
		fan.resumeState();
		presenter.getView().notifyDataChanged();
		presenter.getView().showToast(error.getMessage());
	}

}
