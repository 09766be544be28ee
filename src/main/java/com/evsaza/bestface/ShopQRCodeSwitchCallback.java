/*
 * Completes a request to turn recruiting on or off: success stores the requested state in
 * recruitOpen and the cache, while failure restores the opposite state and toasts the error. Both
 * paths set allowUpdate again.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ShopQRCodeSwitchCallback extends ApiCallback {

    final MyShopQRCodeActivity activity;

    /**
     * The state that was asked for; the failure path reverts to its opposite.
     */
    final boolean enabled;

    ShopQRCodeSwitchCallback(MyShopQRCodeActivity ctx, Context context, boolean state) {
        super(context);
        activity = ctx;
        enabled = state;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.allowUpdate = true;
        activity.recruitOpen = enabled;
        activity.cacheRecruitState(activity.recruitOpen);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // On failure the cached state and the switch go back to the opposite of the requested value.
        activity.cacheRecruitState(!enabled);
        activity.agentSwitch.setChecked(!enabled);
        activity.allowUpdate = true;
        activity.showToastText(error.getMessage());
    }
}
