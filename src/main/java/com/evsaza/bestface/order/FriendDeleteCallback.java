/*
 * Handles the reply to a friend-deletion request for one user name. On success it broadcasts a
 * frienddeleted intent that carries the name through the caller's context, then reports code 3
 * with a bundle holding the name. On failure it reports the error with code 3 and the same bundle.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class FriendDeleteCallback extends ApiCallback
{

    final String username;
    final Context context;
    final FriendManager.FriendCallback callback;

    /**
     * The first context goes to ApiCallback, and the second is kept only to send the broadcast, so
     * onSuccess needs it non-null.
     */
    FriendDeleteCallback(Context handlerContext, String userName, Context callerContext, FriendManager.FriendCallback friendCallback)
    {
        super(handlerContext);
        username = userName;
        context = callerContext;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        Intent intent = new Intent("com.evsaza.bestface.im.frienddeleted");
        intent.putExtra("username", username);
        context.sendBroadcast(intent);
        if(callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            callback.onFriendResult(3, bundle);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            callback.onFriendError(error, 3, bundle);
        }
    }
}
