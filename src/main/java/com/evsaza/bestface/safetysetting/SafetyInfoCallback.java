/*
 * Applies the security-status response to SafetySettingActivity. It copies the phone,
 * pay-password, bank-card and edit-URL values into the activity, caches the two flags per user and
 * redraws. Both outcomes set needReload, which lets a later click on the phone or reset rows fetch
 * again when no phone number arrived.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class SafetyInfoCallback extends ApiCallback {
    final SafetySettingActivity activity;

    SafetyInfoCallback(SafetySettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            JSONObject data = json.getJSONObject("data");
            // getString throws when phone or pflag is absent, and any field assigned before that
            // stays as it is. optString yields an empty string, so a missing bindBankcard reads as
            // false and a missing editURL as empty.
            activity.bindPhone = data.getString("phone");
            activity.isSetPayPassword = "true".equals(data.getString("pflag"));
            activity.isBindBankCard = "true".equals(data.optString("bindBankcard"));
            activity.editUrl = data.optString("editURL");

            InterfaceCacheData.saveIsPayPassword(LPApplicationLike.getUserName(), activity.isSetPayPassword);
            InterfaceCacheData.saveIsBindBankCard(LPApplicationLike.getUserName(), activity.isBindBankCard);
            activity.refreshViewState();

        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToastResId(R.string.server_internal_error);
        }
        activity.needReload = true;
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
        activity.needReload = true;
    }
}
