/*
 * Fills the recharge screen's recent phone list with at most the first three numbers from the
 * response, and puts the first one into the phone field, or empty text when there is none.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class RecentPhoneNumbersCallback extends ApiCallback {
    final PhoneRechargeActivity activity;

    RecentPhoneNumbersCallback(PhoneRechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONArray array = response.getJSONObject("data").getJSONArray("data");
            activity.recentPhones.clear();
            // Example: a response with five numbers keeps only the first three; a response with
            // two keeps both.
            int count = (array.length() <= 3) ? array.length() : 3;
            for (int i = 0; i < count; i++) {
                activity.recentPhones.add(array.getJSONObject(i).optString("phone"));
            }
            activity.fillPhoneText((activity.recentPhones.size() > 0) ? activity.recentPhones.get(
                    0) : "");
        } catch (Exception e) {
            // On a parse error the phone field is left as it was, unlike a request failure, which
            // empties it.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.fillPhoneText("");
    }
}
