/*
 * Handles the account-info request result for MyAccountInfoActivity. On success it redraws the
 * views and shows the activity's prompt when the card's completeness is 99 or lower; on failure it
 * toasts the error message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 获取账户信息的回调
 */
class AccountInfoCallback extends ApiCallback {

    final MyAccountInfoActivity activity;

    AccountInfoCallback(MyAccountInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        activity.refreshViews(false);
        // Completeness is kept in initialStatus; for example, 100 skips the prompt while 80 shows
        // it.
        activity.initialStatus = activity.cardInfo.getCompleteness();
        if (activity.initialStatus <= 99) {
            activity.showToast();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
