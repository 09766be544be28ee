/*
 * Builds the list of bound bank cards from the server response and always hands it to the
 * activity's bank card dialog, even when parsing stops partway. Cards whose status is 1 are moved
 * ahead of the rest and get view type 0 instead of 2. A failed request only shows the error
 * message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.SelectBankCardDialog.BankCard;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BankListCallback extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    final PaymentInfo payInfo;
    
    BankListCallback(SendBNHongBaoActivity activity, Context context,
            PaymentInfo payInfo) {
        super(context);
        this.activity = activity;
        this.payInfo = payInfo;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        List<BankCard> cardList = new ArrayList<BankCard>();
        try {
            // nullsToEmpty turns the response into a string that is parsed again. If data is
            // absent, array is null and the exception is caught, so the dialog opens with whatever
            // cards were read, possibly none.
            json = new JSONObject(ApiCallback.nullsToEmpty(json));
            JSONArray array = json.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject bankJson = array.optJSONObject(i);
                BankCard card = new BankCard();
                card.bankName = bankJson.optString("bankName");
                card.cardNumber = bankJson.optString("bankCard");
                card.bankId = bankJson.optString("bankIcon");
                card.cardType = bankJson.optInt("bankType");
                card.bankCode = bankJson.optString("bankCode");
                card.explanation = bankJson.optString("remark");
                card.flag = bankJson.optInt("status");
                card.extra = bankJson.optString("cell");
                // status 为 1 的卡排在列表最前
                if (card.flag == 1) {
                    card.viewType = 0;
                    // Each status-1 card is inserted at index 0, so several of them end up in
                    // reverse server order: A(1), B(0), C(1) becomes C, A, B.
                    cardList.add(0, card);
                } else {
                    card.viewType = 2;
                    cardList.add(card);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showBankCardDialog(payInfo, cardList);
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
