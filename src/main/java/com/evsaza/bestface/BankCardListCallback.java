/*
 * Builds the card list for the pay-channel dialog from a card-list response, then always hands it
 * to CommunityHongBaoSendActivity.showPayChannelDialog with the PaymentInfo fixed at construction.
 * Cards with status 1 lead the list with viewType 0. The rest follow in response order with
 * viewType 2. A failed request only shows the error message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.SelectBankCardDialog.BankCard;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BankCardListCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    final PaymentInfo payInfo;

    BankCardListCallback(CommunityHongBaoSendActivity activity, Context context, PaymentInfo payInfo) {
        super(context);
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        // The list is created outside the try, so a parse error keeps the cards read so far and
        // the dialog still opens. A missing data array opens it empty.
        final List<BankCard> cardList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(originData));
            JSONArray dataArray = json.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                BankCard card = new BankCard();
                card.bankName = data.optString("bankName");
                card.cardNumber = data.optString("bankCard");
                card.bankId = data.optString("bankIcon");
                card.cardType = data.optInt("bankType");
                card.bankCode = data.optString("bankCode");
                card.explanation = data.optString("remark");
                card.flag = data.optInt("status");
                card.extra = data.optString("cell");
                // Cards with status 1 go to the top of the list
                if (card.flag == 1) {
                    card.viewType = 0;
                    // Inserting at index 0 reverses the order among status-1 cards: if A then B
                    // both have status 1, the list starts B, A.
                    cardList.add(0, card);
                } else {
                    card.viewType = 2;
                    cardList.add(card);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showPayChannelDialog(payInfo, cardList);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }

}
