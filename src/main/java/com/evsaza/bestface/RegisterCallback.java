/*
 * Handles IdentifyCodeActivity's registration response and then starts an automatic login. A
 * failure is counted in analytics with its code, and it is shown as a toast unless it is a network
 * error. A success logs statistics, stops the countdown, builds a UserProfile2 from the entered
 * phone and password, and marks registration in AppState. It then starts checkLogin with an
 * AutoLoginCallback and shows a loading dialog whose cancel action cancels that login request.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.android.volley.Request;
import com.sina.statistics.sdk.TaskDispatcher;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends ApiCallback {
    final IdentifyCodeActivity activity;

    RegisterCallback(final IdentifyCodeActivity codeActivity, final Context context) {
        super(context);
        activity = codeActivity;
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        final int errorCode = requestError.getCode();
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("failedCode", errorCode + "");
        MobclickAgent.onEvent(this.activity.context, "registFailed", hashMap);
        if (!requestError.isNetworkError()) {
            this.activity.showToastText(requestError.getMessage());
        }
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        EventTracker.logEvent(this.activity.context, "registSucceed");
        TaskDispatcher.getInstance().reportSecondType(LPApplicationLike.getContext());
        this.activity.stopCountdown();
        final UserProfile2 newUserInfo = AppUtils.newUserInfo(this.activity.phone);
        newUserInfo.setUserName(this.activity.phone);
        newUserInfo.setPhone(this.activity.password);
        try {
            // The result is unused; a missing "data" object is only logged
            jsonObject.getJSONObject("data");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // registerFlag is set to 1 before the login starts, so it is already set when the login
        // callback runs.
        AppState.getInstance().registerFlag = 1;
        // The returned request is kept so that the loading dialog's cancel action can cancel
        // exactly this login. AutoLoginCallback then finishes the activity on either success or
        // failure.
        final Request<?> checkLogin = AssistantApi.checkLogin(this.activity.phone, this.activity.password, false, new AutoLoginCallback(this, this.activity, newUserInfo, true));
        LoadingDialog.show(this.activity, R.layout.progress_black_bg_custom, "注册成功\n正在自动登录…", new CancelRequestListener(this, checkLogin));
    }
}
