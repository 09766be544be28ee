/*
 * Turns the send response into a PaymentInfo and opens the pay dialog for it. When isSuccess is
 * true or missing, it stores the returned id on the activity and copies the wallet balance and
 * channel flags. It also copies either the bound card's details or the binding code and message,
 * then calls showPayDialog. A false isSuccess sends the data and the title fixed at construction
 * to checkSensitiveWords instead.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class SendHongBaoCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;
    
    final String title;

    SendHongBaoCallback(CommunityHongBaoSendActivity activity, Context context, String title) {
        super(context);
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        try {
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(originData));
            // getJSONObject throws when data is missing, and the catch only prints it, so no
            // dialog or message appears.
            JSONObject data = json.getJSONObject("data");
            if (data.optBoolean("isSuccess", true)) {
                activity.redEnvelopeId = data.optLong("id");
                PaymentInfo info = new PaymentInfo();
                info.optionFlag = data.optBoolean("isExistPaymentCode");
                info.weixinAvailable = data.optInt("wechat") == 1;
                info.alipayAvailable = false;
                info.bankCardAvailable = data.optInt("bankpay") == 1;
                // The balance is divided by 100, so 12345 becomes 123.45, while amount takes the
                // activity's totalAmount as it is.
                info.remainAmount = data.optLong("amount") / 100d;
                info.amount = activity.totalAmount;
                info.bankCardBound = data.optInt("hasBank") == 1;
                if (info.bankCardBound) {
                    info.bankName = data.optString("bankName");
                    info.cardNumber = data.optString("bankCard");
                    info.phone = data.optString("cell");
                } else {
                    info.bindingStatus = data.optString("code");
                    info.availableText = data.optString("msg");
                }
                activity.showPayDialog(info);
            } else {
                activity.checkSensitiveWords(data, title);
            }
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
