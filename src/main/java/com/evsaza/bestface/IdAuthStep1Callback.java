package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Fills step one of identity authentication from the certification reply (the same data keys
 * RealNamePrivilegeActivity reads) and shows it.
 */
class IdAuthStep1Callback extends ApiCallback {

    final IdAuthenticationStep1Activity activity;

    IdAuthStep1Callback(IdAuthenticationStep1Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            activity.name = data.optString("contacts");
            activity.idNumber = data.optString("identity");
            activity.photoUrl = data.optString("identityImg");
            activity.photoBackUrl = data.optString("identityImgBack");
            activity.modifyUrl = data.optString("editURL");
            // Comparing the string form accepts both JSON true and the string "true".
            activity.bindBankcard = "true".equals(data.optString("bindBankcard"));
        }
        activity.hideLoading();
        activity.showIdentityInfo();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessage(error.getMessage());
    }
}
