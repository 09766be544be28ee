/*
 * Completes SetPayPasswordAllNewActivity after a successful pay-password submit. It raises the
 * AppState flags that other screens read, caches that the user now has a pay password, returns
 * RESULT_OK and closes. When the flow came from identity certification, it then continues to
 * IdAuthenticationStep1Activity.
 */
package com.evsaza.bestface.safetysetting;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.IdAuthenticationStep1Activity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class SetPayPasswordCallback extends ApiCallback {
    final SetPayPasswordAllNewActivity activity;

    SetPayPasswordCallback(SetPayPasswordAllNewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.showToastText("设置成功");
        AppState.getInstance().payPasswordUpdated = true;
        // SafetySettingActivity.onResume consumes payPasswordSet and resets it to false.
        AppState.getInstance().payPasswordSet = true;
        AppState.getInstance().payPasswordStateChanged = true;
        InterfaceCacheData.saveIsPayPassword(LPApplicationLike.getUserName(), true);
        // The result must be set before finish for a startForResult caller to receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

        if (activity.fromCertify) {
            ActivityLauncher.start(activity.context, IdAuthenticationStep1Activity.class);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }
}
