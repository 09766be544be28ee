/*
 * Handles the reply for the group member list. On success it parses data.members and hides the
 * loading view. If data or members is missing, it shows a please-request-again message instead. On
 * failure it shows the error text and then a load-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiveMyGroupMembersCallback extends ApiCallback {

    final GiveMyGroupToOtherActivity activity;

    GiveMyGroupMembersCallback(GiveMyGroupToOtherActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jObject) {
        super.onSuccess(jObject);
        try {
            // Nulls are rewritten to empty strings before parsing again, so no member field below
            // is read as a JSON null.
            JSONObject jsonObject = new JSONObject(jObject.toString().replace(
                    ":null", ":\"\""));
            JSONObject object = jsonObject.getJSONObject("data");
            JSONArray array = object.getJSONArray("members");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);

            }
            // The loading view is hidden only after the parse succeeds; a JSONException skips this
            // line and takes the catch path.
            activity.hideLoading();

        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.please_request_again);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        activity.showLoadingMessageById(R.string.load_failed);
    }
}
