/*
 * Turns the payment-info response into a PaymentInfo, stores the red envelope id on the activity,
 * and opens the payment method dialog. The wechat, alipay, bankpay and hasBank fields count as
 * true only when they equal 1.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayInfoCallback extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    PayInfoCallback(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            json = new JSONObject(ApiCallback.nullsToEmpty(json));
            // getJSONObject throws when data is missing, so no dialog opens and redEnvelopeId
            // keeps its old value.
            json = json.getJSONObject("data");
            // This id later becomes the order number passed to AlipayPayer and the hongBaoId of
            // the result intent.
            activity.redEnvelopeId = json.optLong("id");
            PaymentInfo payInfo = new PaymentInfo();
            payInfo.optionFlag = json.optBoolean("isExistPaymentCode");
            payInfo.weixinAvailable = json.optInt("wechat") == 1;
            payInfo.alipayAvailable = json.optInt("alipay") == 1;
            payInfo.bankCardAvailable = json.optInt("bankpay") == 1;
            // The amount field is divided by 100 as a double, so 1250 gives 12.5.
            payInfo.remainAmount = (double) json.optLong("amount") / 100;
            payInfo.amount = activity.amount;
            payInfo.bankCardBound = json.optInt("hasBank") == 1;
            // Card details are read only for a bound card. Otherwise the code and msg fields are
            // kept as the binding status and its text.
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
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
