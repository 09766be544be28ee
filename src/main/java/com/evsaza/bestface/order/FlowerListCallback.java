/*
 * Passes a successful response to a FlowerListTask on a new thread, so decryption and the database
 * update run off the thread that delivers the callback. A failure is reported to the
 * FriendCallback with code 6, and the list key is kept for the task.
 */
package com.evsaza.bestface.order;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class FlowerListCallback extends ApiCallback
{

    final String key;
    final FriendManager.FriendCallback callback;

    FlowerListCallback(Context context, String listKey, FriendManager.FriendCallback friendCallback)
    {
        super(context);
        key = listKey;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        (new Thread(new FlowerListTask(this, response))).start();
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        if(callback != null)
            callback.onFriendError(error, 6, null);
    }
}
