/*
 * Reads a group's id and creator from the response and passes them to
 * QRCodeScanActivity.checkGroupExists. A missing "data" object or groupId is only logged, and the
 * scan activity stays open. A request failure shows the error message and closes the activity.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoCallback2 extends ApiCallback
{
    private final QRCodeScanActivity activity;

    GroupInfoCallback2(QRCodeScanActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        try
        {
            JSONObject data = response.getJSONObject("data");
            // optString gives an empty string for a missing creator, so the lookup still goes
            // ahead; a missing groupId throws instead.
            String createUser = data.optString("createUser");
            String groupId = data.getString("groupId");
            activity.checkGroupExists(groupId, createUser);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        activity.finish();
    }
}
