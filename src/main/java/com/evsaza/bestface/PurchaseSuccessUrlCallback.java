/*
 * Handles the reply to the purchase-success request from FinancePurchaseDetailActivity. It reads a
 * relative success URL, marks finance orders as changed, and opens the URL under the WAP root in
 * WebViewActivity. It then sets the shared overMaxBuyCount flag. Failures with three codes show
 * the message in a dialog and others as a toast; an empty message shows nothing.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseSuccessUrlCallback extends ApiCallback {

    final FinancePurchaseDetailActivity activity;

    PurchaseSuccessUrlCallback(FinancePurchaseDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));
            activity.redirectUrl = data.optJSONObject("data").optString("successUrl");
            // The flag is set even when successUrl is empty and no page opens.
            AppState.getInstance().financeOrderChanged = true;
            if (!TextUtils.isEmpty(activity.redirectUrl)) {
                WebViewActivity.open(activity.context, null, ServerConfig.appendNoNavParam(ServerConfig.getWapRoot() + activity.redirectUrl), false);
            }
            // Reached only when the response parsed, whether or not a URL was present; a
            // JSONException leaves the flag unchanged.
            AppState.getInstance().overMaxBuyCount = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        int errorCode = error.getCode();
        String msg = error.getMessage();
        // Only these codes go to showMessageDialog; every other code uses a toast.
        if (errorCode == 5002
                || errorCode == 5003
                || errorCode == 5007) {
            if (!TextUtils.isEmpty(msg)){
                activity.showMessageDialog(msg);
            }
        } else {
            if (!TextUtils.isEmpty(msg)){
                activity.showToastText(msg);
            }
        }
    }
}
