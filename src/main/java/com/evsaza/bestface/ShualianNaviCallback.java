package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the navigation array from "data" both in GlobalSettings and in the navi view.
 */
class ShualianNaviCallback extends ApiCallback {

    final MessageListActivity activity;

    ShualianNaviCallback(MessageListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // A missing or non-array data field is only logged, so the saved value and the view
            // stay as they were.
            JSONArray items = response.getJSONArray("data");
            String naviJsonString = items.toString();
            GlobalSettings.saveShualianNaviJSON(naviJsonString);
            activity.naviView.setData(naviJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        activity.showToastText(e.getMessage());
    }
}
