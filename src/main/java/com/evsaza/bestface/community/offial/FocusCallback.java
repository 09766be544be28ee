/*
 * Handles the result of the follow request that ProfilePresenter.toggleFocus starts, writing into
 * the presenter's shared profile and view. A success flips the follow flag and fan count and
 * clears the "CommunityFocusRequest" key, so another toggle is allowed.
 */
package com.evsaza.bestface.community.offial;

import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;

class FocusCallback implements CommunityApi.FollowListener {
  final ProfilePresenter presenter;
  final String userId;

  FocusCallback(ProfilePresenter presenter, String userId) {
    this.presenter = presenter;
    this.userId = userId;
  }

  @Override
  public void onFollowChanged(long followUserId, boolean focus) {
    if (presenter.profile.isFocus()) {
      presenter.profile.setFocus(false);
      presenter.profile.setFanNum(presenter.profile.getFanNum() - 1);
      // Only unfollowing sends a broadcast, and it carries the user id parsed as a long.
      Intent intent = new Intent("action_cancel_concern");
      intent.putExtra("user_id", Long.parseLong(userId));
      LPApplicationLike.getContext().sendBroadcast(intent);
    }else {
      presenter.profile.setFocus(true);
      presenter.profile.setFanNum(presenter.profile.getFanNum() + 1);
    }
    presenter.view.setFocused(presenter.profile.isFocus(), presenter.profile.getFanNum());
    presenter.requestManager.remove("CommunityFocusRequest");
  }

  @Override
  public void onError(RequestError error) {
    // error code -1001 is shown in a dialog and keeps the request marked as running
    if (error.getCode() == -1001) {
      presenter.view.showDialog(error.getMessage());
    }else {
      presenter.view.showToast(error.getMessage());
      presenter.requestManager.remove("CommunityFocusRequest");
    }
  }
}
