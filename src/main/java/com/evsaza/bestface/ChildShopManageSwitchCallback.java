/*
 * Completes a change of the agent recruitment switch to the value in enabled. Success stores
 * enabled in recruitOpen, passes it to updateRecruitRemote, and toasts a notice only when opening.
 * Failure passes the opposite value to updateRecruitRemote and puts the switch back. Both paths
 * set recruitIdle to true.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ChildShopManageSwitchCallback extends ApiCallback {

    final ChildShopManageActivity activity;
    final boolean enabled;

    ChildShopManageSwitchCallback(ChildShopManageActivity activity, Context context, boolean enabled) {
        super(context);
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.recruitIdle = true;
        activity.recruitOpen = enabled;
        activity.updateRecruitRemote(activity.recruitOpen);
        // The notice appears only when switching on and says the entry will show on product detail
        // pages.
        if (activity.recruitOpen)
            activity.showToastText("代理招募入口开启后将在商品详情页展示");
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.updateRecruitRemote(!enabled);
        activity.agentSwitch.setChecked(!enabled);
        activity.recruitIdle = true;
        activity.showToastText(error.getMessage());
    }
}
