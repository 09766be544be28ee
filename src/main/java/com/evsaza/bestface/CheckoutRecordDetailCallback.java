/*
 * Fills a checkout record detail screen from the "data" object of the response, copying each field
 * into the activity before calling bindData and hiding the loading view. On failure, only
 * non-network errors are toasted, and the loading area shows the load-failed message in either
 * case.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CheckoutRecordDetailCallback extends ApiCallback {

    final CheckoutRecordDetailActivity activity;

    CheckoutRecordDetailCallback(CheckoutRecordDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        JSONObject data = json.optJSONObject("data");
        activity.remark = data.optString("title");
        // The integer payPrice is divided by 100.0 into a double; for example, 1250 becomes 12.5.
        activity.amount = data.optInt("payPrice") / 100.0;
        activity.orderNo = data.optString("payTransferNo");
        activity.payChannel = data.optString("payChannelName");
        activity.payTime = data.optLong("payTimeStamp");
        activity.avatarUrl = data.optString("headimgurl");
        activity.name = data.optString("payerNick");
        // All fields are assigned before bindData, so the view binds the values from this
        // response.
        activity.bindData();
        activity.hideLoading();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError())
            activity.showToastText(error.getMessage());
        activity.showLoadingMessageById(R.string.load_failed);
    }
}
