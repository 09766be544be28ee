package com.evsaza.bestface.safetysetting;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of SetPayPasswordActivity's set or reset request: on success the payment password counts
 * as set and the screen closes with RESULT_OK.
 */
class ResetPasswordCallback extends ApiCallback {
    final SetPayPasswordActivity activity;

    ResetPasswordCallback(SetPayPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.showToastText(activity.isReset ? "重置支付密码成功" : "设置成功");
        // SafetySettingActivity.onResume consumes payPasswordSet and clears it.
        AppState.getInstance().payPasswordUpdated = true;
        AppState.getInstance().payPasswordSet = true;
        AppState.getInstance().payPasswordStateChanged = true;
        InterfaceCacheData.saveIsPayPassword(LPApplicationLike.getUserName(), true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }
}
