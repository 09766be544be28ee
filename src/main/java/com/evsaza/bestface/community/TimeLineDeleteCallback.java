/*
 * Completes a timeline-post deletion: on success it tells the listener, then broadcasts the id
 * under the user_id extra through the caller's context so other screens can drop the post. Failure
 * gets only the base ApiCallback handling; the listener is not told.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class TimeLineDeleteCallback extends ApiCallback {
    final CommunityApi.TimeLineDeleteListener listener;
    final long userId;
    final Context context;

    TimeLineDeleteCallback(Context context, CommunityApi.TimeLineDeleteListener listener, long userId, Context callerContext) {
        super(context);
        this.listener = listener;
        this.userId = userId;
        // CommunityApi passes the same context for both parameters, so base and broadcast context
        // match there.
        this.context = callerContext;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        listener.onDeleted(userId);
        Intent intent = new Intent("action_delete_timeline");
        intent.putExtra("user_id", userId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
