/*
 * Reads the broadcast quota reply. It stores mulBoardCast in unusedCounter and stores maxNum,
 * which also caps how many friends the adapter lets be checked. A failure does nothing beyond the
 * base class.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class GroupBroadcastOperateCallback extends ApiCallback {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastOperateCallback(GroupBroadcastOperateActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            JSONObject myJsonObject = new JSONObject(ApiCallback.nullsToEmpty(json));
            JSONObject dataObject = myJsonObject.optJSONObject("data");
            // getInt throws when mulBoardCast is missing or empty after nullsToEmpty, which leaves
            // maxNum and the cap unchanged. A missing maxNum reads as 0.
            activity.unusedCounter = dataObject.getInt("mulBoardCast");
            activity.maxNum = dataObject.optInt("maxNum");
            activity.friendAdapter.setMaxSelect(activity.maxNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
