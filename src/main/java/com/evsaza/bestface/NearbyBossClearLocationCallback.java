/*
 * Reacts to the server clearing the user's location: on success it records in PrefsStore that no
 * location is saved, shows a confirmation toast and posts ClearLocationFinishTask to close the
 * activity a second later; on failure it only toasts the error.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class NearbyBossClearLocationCallback extends ApiCallback {
    
    final NearbyBossActivity activity;
    
    NearbyBossClearLocationCallback(NearbyBossActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        PrefsStore.saveLocationInfoSaved(activity.context, false);
        // Kept in toast so the finish task can cancel it.
        activity.toast = Toast.makeText(activity, "地理位置已清除", Toast.LENGTH_SHORT);
        activity.toast.show();
        // The task is kept in delayedLoad on the activity and posted through the list view's
        // handler.
        activity.delayedLoad = new ClearLocationFinishTask(this);
        activity.listLayout.postDelayed(activity.delayedLoad, 1000L);
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
