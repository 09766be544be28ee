/*
 * Applies the outcome of a follow or unfollow request to one UserInfo and refreshes the
 * presenter's list.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.net.RequestError;

class FocusCallback implements CommunityApi.FollowListener {

    final CommunityListPresenter presenter;
    final UserInfo item;

    FocusCallback(CommunityListPresenter presenter, UserInfo item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onFollowChanged(long userId, boolean followed) {
        // The state becomes 1 or 0 from the server's answer and replaces the paused state; an
        // unfollow is also broadcast to the whole app with the numeric user id.
        item.setFollowState(followed ? 1 : 0);
        presenter.getView().notifyDataChanged();
        if (!followed) {
            Intent intent = new Intent("action_cancel_concern");
            intent.putExtra("user_id", Long.parseLong(item.getUserId()));
            LPApplicationLike.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onError(RequestError error) {
        // On failure, the state saved by pauseState is restored before the error message is shown.
        item.resumeState();
        presenter.getView().notifyDataChanged();
        presenter.getView().showToast(error.getMessage());
    }
}
