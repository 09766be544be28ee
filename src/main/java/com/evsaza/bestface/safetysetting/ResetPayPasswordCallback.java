/*
 * Reacts to the reset-pay-password response for AuthVerifyActivity. On success it shows a toast,
 * may open identity authentication and then closes the screen; on failure it shows the server
 * message and the screen stays open.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.IdAuthenticationStep1Activity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ResetPayPasswordCallback extends ApiCallback {
    final AuthVerifyActivity activity;

    ResetPayPasswordCallback(AuthVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        Toast.makeText(activity, "重置支付密码成功", Toast.LENGTH_SHORT).show();
        // isForCertify decides whether the flow continues into IdAuthenticationStep1Activity; the
        // new screen is started before this one finishes, using the activity's context field.
        if (activity.isForCertify) {
            ActivityLauncher.start(activity.context, IdAuthenticationStep1Activity.class);
        }
        activity.finish();
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }
}
