package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to creating the red envelope. It records the red envelope id and opens the
 * payment dialog from the returned options.
 */
class SendRedEnvelopeCallback extends ApiCallback {

    final SendHongBaoActivity activity;

    SendRedEnvelopeCallback(SendHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            // Null values read back as "" rather than the text "null".
            json = new JSONObject(ApiCallback.nullsToEmpty(json));
            json = json.getJSONObject("data");
            activity.redEnvelopeId = json.optLong("id");
            PaymentInfo payInfo = new PaymentInfo();
            payInfo.optionFlag = json.optBoolean("isExistPaymentCode");
            payInfo.weixinAvailable = json.optInt("wechat") == 1;
            payInfo.alipayAvailable = json.optInt("alipay") == 1;
            payInfo.bankCardAvailable = json.optInt("bankpay") == 1;
            // Amounts arrive in cents: 1234 becomes 12.34.
            payInfo.remainAmount = (double) json.optLong("amount") / 100;
            payInfo.amount = activity.totalAmount;
            payInfo.bankCardBound = json.optInt("hasBank") == 1;
            // Bound-card details and the binding code/message are mutually exclusive.
            if (payInfo.bankCardBound) {
                payInfo.bankName = json.optString("bankName");
                payInfo.cardNumber = json.optString("bankCard");
                payInfo.phone = json.optString("cell");
            } else {
                payInfo.bindingStatus = json.optString("code");
                payInfo.availableText = json.optString("msg");
            }
            activity.showPayDialog(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
