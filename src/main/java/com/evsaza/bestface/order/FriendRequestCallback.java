package com.evsaza.bestface.order;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * Handles the add-friend request response and reports code 1. The bundle carries the user name on
 * success; on failure it is null and the caller reads the error code (2600/2601 carry a message).
 */
final class FriendRequestCallback extends ApiCallback
{

    final String username;
    final FriendManager.FriendCallback callback;

    FriendRequestCallback(Context context, String userName, FriendManager.FriendCallback friendCallback)
    {
        super(context);
        username = userName;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        if(callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            callback.onFriendResult(1, bundle);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
            callback.onFriendError(error, 1, null);
    }
}
