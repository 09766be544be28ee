package com.evsaza.bestface.safetysetting;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of BindNewPhoneActivity's bind request; newPhone is the number that was submitted.
 */
class BindPhoneCallback extends ApiCallback {
    final BindNewPhoneActivity activity;
    final String newPhone;

    BindPhoneCallback(BindNewPhoneActivity activity, Context context, String phone) {
        super(context);
        this.activity = activity;
        newPhone = phone;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        Toast.makeText(activity, "更改手机号码成功", Toast.LENGTH_SHORT).show();
        // SafetySettingActivity.onResume reads changedPhone, masks it and then clears it. This
        // must be set before finish.
        AppState.getInstance().changedPhone = newPhone;
        InterfaceCacheData.saveBindPhone(LPApplicationLike.getUserName(), newPhone);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }
}
