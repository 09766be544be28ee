/*
 * Fills FinanceTradeDetailsActivity with one trade's fields, turning the amount and pay type into
 * display text, then calls fillViews and hides the loading overlay. Any parsing error or request
 * failure replaces the page with the get_product_detail_failed message. Request failures that are
 * not network errors also toast the server message first.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TradeDetailsCallback extends ApiCallback {

    final FinanceTradeDetailsActivity activity;

    TradeDetailsCallback(FinanceTradeDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));
            // getJSONObject throws when data is missing, so a reply without it ends in the failure
            // message rather than an empty page.
            data = data.getJSONObject("data");
            activity.productName = data.optString("name"); //产品名
            // costAmount is divided by 100.0 before formatting: 12345 becomes 123.45, which then
            // goes through amountFormat.
            activity.money = activity.amountFormat.format(data.optLong("costAmount") / 100.0); //金额
            // Converts the score to text; a missing score gives "0".
            activity.faceValue = data.optInt("score") + ""; //颜值数
            activity.orderNo = data.optString("orderNo"); //订单号
            int payType = data.optInt("payType");   //1支付宝支付 2微信支付 3银行卡支付 4余额支付 5小金库支付 6颜值支付
            if (payType == 1) {
                activity.payWay = "支付宝支付";
            } else if (payType == 2){
                activity.payWay = "微信支付";
            } else if (payType == 3){
                activity.payWay = "银行卡支付";
            } else if (payType == 4){
                activity.payWay = "余额支付";
            } else if (payType == 5){
                activity.payWay = "小金库支付";
            } else if (payType == 6){
                activity.payWay = "颜值支付";
            } else {
                activity.payWay = "余额支付";
            }
            activity.purchaseTime = data.optLong("payTime"); //购买时间
            activity.fillViews();
            // The overlay is hidden only after fillViews, so the page appears already filled.
            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.get_product_detail_failed);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        activity.showLoadingMessageById(R.string.get_product_detail_failed);
    }

}
