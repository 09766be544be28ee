/*
 * Handles the reply to a friend-list refresh for one user. Both outcomes copy the current friend
 * list into a new ArrayList and pass the copy to a Runnable on a new thread. On success
 * ProfileView also gets the response. On failure FriendCacheRunnable gets only the list, after the
 * error has been reported with code 6.
 */
package com.evsaza.bestface.order;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONObject;

final class FriendListRefreshCallback extends ApiCallback
{

    final String username;
    final FriendManager.FriendCallback callback;

    FriendListRefreshCallback(Context context, String userName, FriendManager.FriendCallback friendCallback)
    {
        super(context);
        username = userName;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        java.util.List list = new ArrayList(LPApplicationLike.getInstance().getUserInfo().getFriendList());
        (new Thread(new ProfileView(this, response, list))).start();
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
            callback.onFriendError(error, 6, null);
        java.util.List list = new ArrayList(LPApplicationLike.getInstance().getUserInfo().getFriendList());
        (new Thread(new FriendCacheRunnable(this, list))).start();
    }
}
