package com.evsaza.bestface.order;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * Handles the friend-update response and reports code 7. On success the bundle carries the user
 * name; on failure the bundle is null.
 */
final class FriendUpdateCallback extends ApiCallback
{

    final String username;
    final FriendManager.FriendCallback callback;

    FriendUpdateCallback(Context context, String s, FriendManager.FriendCallback friendcallback)
    {
        super(context);
        username = s;
        callback = friendcallback;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        if(callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            callback.onFriendResult(7, bundle);
        }
    }

    @Override
    public void onFailure(RequestError requesterror)
    {
        super.onFailure(requesterror);
        if(callback != null)
            callback.onFriendError(requesterror, 7, null);
    }
}
