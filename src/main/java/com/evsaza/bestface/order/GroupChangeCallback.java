/*
 * Handles the reply to a group-change request for one user name. On success it reads the group id
 * from the response and sends FriendManager's accept notice through the caller's context. It then
 * reports code 2 with a bundle of the name and group id, while a failure reports code 2 with no
 * bundle.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class GroupChangeCallback extends ApiCallback
{

    final String username;
    final FriendManager.FriendCallback callback;
    final Context context;

    GroupChangeCallback(Context handlerContext, Context callerContext, String userName, FriendManager.FriendCallback friendCallback)
    {
        super(handlerContext);
        context = callerContext;
        username = userName;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        JSONObject info = response.optJSONObject("info");
        // Without an "info" object the group id stays -1, and with one that has no "groupId" key,
        // optLong gives 0.
        Long groupId = Long.valueOf(-1L);
        if(info != null)
            groupId = Long.valueOf(info.optLong("groupId"));
        FriendManager.sendAcceptNotice(context, username, groupId);
        if(callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putLong("groupId", groupId);
            callback.onFriendResult(2, bundle);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
            callback.onFriendError(error, 2, null);
    }
}
