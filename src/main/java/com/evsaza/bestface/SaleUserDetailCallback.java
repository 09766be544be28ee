/*
 * Copies a sale customer's details from the data object into the activity's profile, then hides
 * loading and binds the profile. A missing required field fails the parse and shows load_failed. A
 * request failure also shows load_failed, and it toasts server messages first.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SaleUserDetailCallback extends ApiCallback {

    final ChildShopSaleUserDetailActivity activity;

    SaleUserDetailCallback(ChildShopSaleUserDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // Only the data object is passed through ApiCallback.nullsToEmpty and parsed again,
            // not the whole response.
            JSONObject dataSet = response.getJSONObject("data");
            String userInfo = dataSet.toString();
            userInfo = ApiCallback.nullsToEmpty(userInfo);
            JSONObject customerInfo = new JSONObject(userInfo);
            if (customerInfo != null) {
                // getString and getInt throw on a missing key, so every field except headUrl is
                // required. Fields are reused: status holds level, level holds orderCount, and
                // remark holds the phone number that the action sheet reads.
                activity.profile.setTag(customerInfo.getString("commissionStr"));
                activity.profile.setAvatarUrl(ServerConfig.toResourceUrl(customerInfo
                        .optString("headUrl")));
                activity.profile.setStatus(customerInfo.getInt("level"));
                activity.profile.setLevel(customerInfo.getInt("orderCount"));
                activity.profile.setAccount(customerInfo.getString("payAmountStr"));
                activity.profile.setRemark(customerInfo.getString("userCell"));
                activity.profile.setName(customerInfo.getString("userName"));
                activity.profile
                        .setNote(customerInfo.getString("loginAccount"));
            }
            activity.hideLoading();
            activity.bindProfile();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.load_failed);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        activity.showLoadingMessageById(R.string.load_failed);
    }

}
