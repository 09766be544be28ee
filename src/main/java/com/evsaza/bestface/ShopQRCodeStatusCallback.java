/*
 * Syncs the recruit switch with the server's state. A data value of 1 means open; when it differs
 * from recruitOpen, the local value, the switch and the cache are updated and revertPending is
 * set, otherwise revertPending is cleared. allowUpdate is set after either outcome.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShopQRCodeStatusCallback extends ApiCallback {

    final MyShopQRCodeActivity activity;

    ShopQRCodeStatusCallback(MyShopQRCodeActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(ApiCallback.nullsToEmpty(response));
            boolean result = jsonObject.optInt("data") == 1;
            // Example: with recruitOpen false, a data value of 1 gives result true, so the switch
            // is turned on and revertPending becomes true.
            if (activity.recruitOpen != result) {
                activity.recruitOpen = result;
                activity.revertPending = true;
                activity.agentSwitch.setChecked(activity.recruitOpen);
                activity.cacheRecruitState(activity.recruitOpen);
            } else {
                activity.revertPending = false;
            }
            activity.allowUpdate = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
