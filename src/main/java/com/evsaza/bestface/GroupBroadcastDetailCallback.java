/*
 * Handles the reply to deleting a group broadcast. On success it deletes the local chat for the
 * broadcast, flags the broadcast list and the group list for refresh and sends a refresh
 * broadcast. It then finishes with RESULT_CANCELED. On failure it shows a toast.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class GroupBroadcastDetailCallback extends ApiCallback {

    final GroupBroadcastDetailActivity activity;

    GroupBroadcastDetailCallback(GroupBroadcastDetailActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        ChatSettings.deleteChat(activity, activity.broadcastUserName);
        AppState.getInstance().refreshGroupBroadcastList = true;
        AppState.getInstance().refreshGroupList = true;
        // Any receiver registered for this action string gets the intent, with tag 1 as its extra.
        Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
        intent.putExtra("tag", 1);
        activity.context.sendBroadcast(intent);
        // The caller gets RESULT_CANCELED even after a successful delete, so it cannot use the
        // result code to tell a delete apart from backing out.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("");
        }
    }
}
