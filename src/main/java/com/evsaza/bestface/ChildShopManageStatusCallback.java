/*
 * Reads the remote on/off state of the agent recruitment entry, where data 1 means open. When this
 * differs from the activity's recruitOpen, the field, the switch and updateRecruitRemote are
 * brought in line, with suppressChange set first. When they match, suppressChange is cleared.
 * recruitIdle becomes true after any parsed response.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChildShopManageStatusCallback extends ApiCallback {

    final ChildShopManageActivity activity;

    ChildShopManageStatusCallback(ChildShopManageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);

        try {
            JSONObject object = new JSONObject(ApiCallback.nullsToEmpty(json));
            boolean status = object.optInt("data") == 1;
            if (activity.recruitOpen != status) {
                activity.recruitOpen = status;
                // Set before setChecked, because changing the checked state can call the switch's
                // listener right away.
                activity.suppressChange = true;
                activity.agentSwitch.setChecked(activity.recruitOpen);
                activity.updateRecruitRemote(activity.recruitOpen);
            } else {
                activity.suppressChange = false;
            }
            activity.recruitIdle = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // Failure only toasts; recruitOpen, suppressChange and recruitIdle keep their values.
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
