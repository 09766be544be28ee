/*
 * Login callback that RegisterCallback creates after a registration, and it finishes the
 * registering activity however the automatic login ends. A failure is reported to analytics with
 * its error code and shown as a toast. A success is logged, handled by the base LoginCallback, and
 * then the main page opens with its contact guide.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;

import org.json.JSONObject;

class AutoLoginCallback extends LoginActivity.LoginCallback {
    final RegisterCallback owner;

    AutoLoginCallback(final RegisterCallback registerCallback, final Context context, final UserProfile2 userInfo, final boolean b) {
        super(context, userInfo, b);
        owner = registerCallback;
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The code is concatenated with an empty string because the analytics map is declared to
        // hold String values.
        hashMap.put("failedCode", requestError.getCode() + "");
        MobclickAgent.onEvent(this.owner.activity.context, "o2oLoginFailed", hashMap);
        this.owner.activity.showToastText("自动登录失败");
        this.owner.activity.finish();
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        EventTracker.logEvent(this.owner.activity.context, "o2oLoginSucceed");
        super.onSuccess(jsonObject);
        this.owner.activity.finish();
        MainPageActivity.launchWithContactGuide(this.owner.activity.context);
    }
}
