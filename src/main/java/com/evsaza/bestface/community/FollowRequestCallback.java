/*
 * Completes a follow or unfollow request: on success it gives the listener the user id and new
 * follow state, then broadcasts the change; on failure it passes the error to the listener.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class FollowRequestCallback extends ApiCallback {
    final CommunityApi.FollowListener listener;
    final boolean follow;
    final long userId;

    FollowRequestCallback(Context context, CommunityApi.FollowListener listener, long userId, boolean follow) {
        super(context);
        this.listener = listener;
        this.userId = userId;
        this.follow = follow;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // Listener first, then broadcast, so the caller updates before other receivers react.
        listener.onFollowChanged(userId, follow);
        CommunityApi.broadcastFollowChange(follow);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        listener.onError(error);
    }
}
