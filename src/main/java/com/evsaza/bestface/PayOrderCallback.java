/*
 * Starts a WXPayManager payment with the order built from the response's data object; a failed
 * request only shows the error message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.pay.WXPayManager;
import com.evsaza.utils.pay.WXPayManager.WXPayOrder;

import org.json.JSONObject;

class PayOrderCallback extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    PayOrderCallback(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        json = json.optJSONObject("data");
        WXPayOrder order = new WXPayOrder(json);
        WXPayManager.getInstance(getContext()).payWithOrder(order, activity);
        // The flag is set only after payWithOrder has been called, so a failed order request
        // leaves it unchanged.
        activity.waitingWxResult = true;
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
