/*
 * Handles the reply to a points gift. On success it shows a toast and reloads the first page of
 * ten records as a refresh. On failure it dismisses the shared loading dialog and shows the server
 * message for errors that are not network errors.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class GiveJifenCallback extends ApiCallback {

    final GiveJifenActivity activity;

    GiveJifenCallback(GiveJifenActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jObject) {
        super.onSuccess(jObject);
        activity.showToastText("赠送积分成功");
        // Offset 0, size 10 and isRefresh true make GiveJifenListCallback clear the list before
        // adding the reloaded page.
        activity.loadRecords(0, 10, true);

    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("");
        }
    }
}
