/*
 * Relays the result of a comment-delete request to a CommunityApi.CommentDeleteListener after the
 * base ApiCallback handling runs, giving back the feed message the comment belonged to on success
 * and the request error on failure.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class CommentDeleteCallback extends ApiCallback {

    final CommunityApi.CommentDeleteListener listener;
    final CircleFeed message;

    CommentDeleteCallback(Context context, CommunityApi.CommentDeleteListener listener, CircleFeed message) {
        super(context);
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        listener.onSuccess(message);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        listener.onError(error);
    }
}
