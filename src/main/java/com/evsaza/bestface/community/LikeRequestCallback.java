/*
 * Applies a confirmed like toggle to the local feed message before telling the listener, so the
 * new state is not fetched from the server.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class LikeRequestCallback extends ApiCallback {

    final CommunityApi.LikeListener listener;
    final CircleFeed message;

    LikeRequestCallback(Context context, CircleFeed message, CommunityApi.LikeListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // The old flag decides the count change: a praised message with 7 likes becomes unpraised
        // with 6, an unpraised one with 7 becomes praised with 8.
        boolean originIsPraised = this.message.isPraised();
        this.message.setPraised(!this.message.isPraised());
        if (originIsPraised) {
            this.message.setPraiseCount(this.message.getPraiseCount() - 1);
        } else {
            this.message.setPraiseCount(this.message.getPraiseCount() + 1);
        }
        listener.onSuccess(message);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // On failure the message is left untouched.
        listener.onError(error);
    }
}
