/*
 * Handles saving the freeze switch, where targetState is the value the switch was moved to and 1
 * means on. A non-zero code in a successful response, or a failed request, puts the switch back to
 * the opposite of targetState. freezeEnabled is set back to true whichever way the request ends.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.LogUtils;

import org.json.JSONObject;

class ChildShopDetailAuditSwitchCallback extends ApiCallback {

    final ChildShopDetailActivity activity;
    final int targetState;

    ChildShopDetailAuditSwitchCallback(ChildShopDetailActivity activity, Context context, int targetState) {
        super(context);
        this.activity = activity;
        this.targetState = targetState;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // The request can succeed while the body reports failure; only code 0 counts as success,
        // and a missing code also reads as 0.
        long errorCode = json.optLong("code");
        if (errorCode != 0){
            Toast.makeText(activity.context, "保存失败", Toast.LENGTH_SHORT).show();
            LogUtils.Logger.log(getClass(), "errorCode = " + errorCode);
            // revert the switch to its previous state
            activity.frozenSwitch.setChecked(targetState != 1);
        }
        activity.freezeEnabled = true;
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // For example, targetState 1 leaves the switch unchecked, and any other value leaves it
        // checked.
        activity.frozenSwitch.setChecked(targetState != 1);
        activity.freezeEnabled = true;
        activity.showToastText(requestError.getMessage());
    }
}
