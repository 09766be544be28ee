/*
 * Handles the response to the contact guide's save request. Both outcomes dismiss the progress
 * dialog first. Success passes the response to openAttentionFriends, while failure shows the error
 * message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.utils.Logger;

import org.json.JSONObject;

class ContactGuideSaveCallback extends ApiCallback {
    final ContactGuideActivity activity;
    ContactGuideSaveCallback(ContactGuideActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.progressDialog.dismiss();
        activity.openAttentionFriends(json);
        Logger.log(getClass(), "");
    }
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.progressDialog.dismiss();
        activity.showToastText(error.getMessage());
        // When requestCount equals 3, a failure also opens MainPageActivity with the clear-top and
        // new-task flags.
        if (activity.requestCount == 3) {
            ActivityLauncher.start(activity.context, MainPageActivity.class,
                    null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.log(getClass(), "");
    }
}
