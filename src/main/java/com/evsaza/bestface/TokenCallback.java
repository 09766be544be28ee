/*
 * Stores the Token, TermCode and serial values from a token response on
 * CommunityHongBaoSendActivity as token, termCode and serialNo. A failed request only shows its
 * message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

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
            // Null values are read as empty text. Any exception is printed and leaves the previous
            // values in place.
            JSONObject json = originData;
            JSONObject data = json.optJSONObject("data");
            activity.token = data.isNull("Token") ? "" : data.optString("Token");
            activity.termCode = data.isNull("TermCode") ? "" : data.optString("TermCode");
            activity.serialNo = data.isNull("serial") ? "" : data.optString("serial");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure leaves token, termCode and serialNo as they were.
     */
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }

}
