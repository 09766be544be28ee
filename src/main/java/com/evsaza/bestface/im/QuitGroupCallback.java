/*
 * After a successful quit, it flags the group list and the group as changed in AppState and
 * broadcasts a list refresh tagged 1. It then closes the chat with RESULT_CANCELED. A failure only
 * reaches the base callback and leaves the chat open.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class QuitGroupCallback extends ApiCallback {

    final ChatActivity activity;

    QuitGroupCallback(ChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        AppState.getInstance().needRefreshGroupList = true;
        AppState.getInstance().groupChanged = true;
        Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
        intent.putExtra("tag", 1);
        activity.context.sendBroadcast(intent);
        // The result is set before finish so the calling screen receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
