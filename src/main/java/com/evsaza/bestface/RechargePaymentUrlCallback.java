/*
 * Receives the payment url for a phone recharge, keeps the raw value in the activity, converts it
 * to a full wap url and opens it in WebViewActivity. The loading dialog is dismissed on the
 * success, parse-error and failure paths alike.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class RechargePaymentUrlCallback extends ApiCallback {
    final PhoneRechargeActivity activity;

    RechargePaymentUrlCallback(PhoneRechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject jsonData = response.getJSONObject("data");
            activity.pendingNumber = jsonData.optString("url");
            String url = ServerConfig.toWapUrl(activity.pendingNumber);
            WebViewActivity.open(activity, null, url, false);
            LoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (error.isNetworkError()) {
            // This callback toasts only network errors: code 4300 gets a busy, try-later message
            // and any other code the standard refresh error text, while server errors just close
            // the dialog.
            activity.showToastText((error.getCode() == 4300) ? "系统繁忙，请稍后再试" : HttpClient
                    .getRefreshErrorMessage(error));
        }
        LoadingDialog.dismiss();
    }
}
