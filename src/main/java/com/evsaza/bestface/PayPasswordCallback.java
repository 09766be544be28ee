/*
 * On success, builds a WXPayOrder from the response's data object and starts that payment through
 * WXPayManager, passing the activity along. A failure only shows the error message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.utils.pay.WXPayManager;
import com.evsaza.utils.pay.WXPayManager.WXPayOrder;

import org.json.JSONObject;

class PayPasswordCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    PayPasswordCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        final JSONObject data = originData.optJSONObject("data");
        final WXPayOrder order = new WXPayOrder(data);
        WXPayManager.getInstance(activity.context).payWithOrder(order, activity);
        // The flag is set as soon as the payment call returns, not when the payment finishes.
        activity.waitingWechatResult = true;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }

}
