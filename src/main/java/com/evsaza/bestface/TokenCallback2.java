/*
 * Stores the Token, TermCode and serial values from the response's data object on the activity; a
 * failed request only shows the error message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class TokenCallback2 extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    TokenCallback2(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            String jsonStr = json.toString();
            json = new JSONObject(jsonStr);
            // If data is absent, json becomes null and the exception that follows is caught,
            // leaving all three fields as they were.
            json = json.optJSONObject("data");
            // isNull is checked first because optString on a JSON null returns the text null; a
            // null or missing value becomes an empty string instead.
            activity.token = json.isNull("Token") ? "" : json.optString("Token");
            activity.termCode = json.isNull("TermCode") ? "" : json.optString("TermCode");
            activity.serial = json.isNull("serial") ? "" : json.optString("serial");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
