package com.evsaza.bestface.order;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * Handles the follow-state list response. The decoding and the database write run off the calling
 * thread, so the callback fires from a worker thread.
 */
final class FlowerListCallback extends ApiCallback
{

    final String key;
    final FriendManager.FriendCallback callback;

    FlowerListCallback(Context context, String s, FriendManager.FriendCallback friendcallback)
    {
        super(context);
        key = s;
        callback = friendcallback;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        (new Thread(new FlowerListTask(this, jsonobject))).start();
    }

    @Override
    public void onFailure(RequestError requesterror)
    {
        // Failure reports code 6, the same code FriendListRefreshCallback uses for its failures.
        super.onFailure(requesterror);
        if(callback != null)
            callback.onFriendError(requesterror, 6, null);
    }
}
