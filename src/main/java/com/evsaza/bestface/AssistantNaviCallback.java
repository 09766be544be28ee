/*
 * Loads the assistant navigation entries. On success the data array is passed as JSON text to the
 * activity's navigation view and saved to global settings; a failure gets only the base handling.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class AssistantNaviCallback extends ApiCallback {
    final ShualianAssistantActivity activity;

    AssistantNaviCallback(ShualianAssistantActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // A missing data field, or one that is not an array, throws here and skips both the
            // view update and the save.
            String naviJSON = response.getJSONArray("data").toString();
            this.activity.naviView.setData(naviJSON);
            GlobalSettings.saveAssistantNaviJSON(naviJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
