package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Stores the token, term code and serial from the response on the activity.
 */
class TokenCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    TokenCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        try {
            // Unlike the ":null" replacement used elsewhere, this replaces every occurrence of
            // null in the text. Any exception is printed and leaves the previous values in place.
            JSONObject json = new JSONObject(originData.toString().replaceAll("null", "\"\""));
            JSONObject data = json.optJSONObject("data");
            activity.token = data.optString("Token");
            activity.termCode = data.optString("TermCode");
            activity.serialNo = data.optString("serial");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToast2(error.getMessage());
    }

}
