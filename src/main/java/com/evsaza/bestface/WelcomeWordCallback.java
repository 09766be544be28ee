/*
 * Fetches the assistant welcome text. On success the msgText field of data is appended as a reply
 * under the welcomeWord prefix; a failure adds nothing.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class WelcomeWordCallback extends ApiCallback {
    final ShualianAssistantActivity activity;

    WelcomeWordCallback(ShualianAssistantActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // A missing msgText still appends a reply, because optString returns an empty string for
        // an absent key.
        this.activity.appendReply(response.optJSONObject("data").optString("msgText"), "lpprotocol://welcomeWord/");
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
