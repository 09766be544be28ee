/*
 * Reports the outcome of a friend update request for one user name. Success calls onFriendResult
 * with code 7 and a bundle holding the name, and failure calls onFriendError with code 7 and no
 * bundle. Nothing is sent when the callback is null.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class FriendUpdateCallback extends ApiCallback
{

    final String username;
    final FriendManager.FriendCallback callback;

    FriendUpdateCallback(Context context, String userName, FriendManager.FriendCallback friendCallback)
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
            callback.onFriendResult(7, bundle);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
            callback.onFriendError(error, 7, null);
    }
}
