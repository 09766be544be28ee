/*
 * Fills the payment detail screen from one record response, then hides the loading view. Each
 * empty field hides its row. The positive flag switches the amount between income style (green
 * text, no payment type row) and expense style (red text). A parse error or a request failure
 * leaves the loading area showing a failure message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentDetailCallback extends ApiCallback {
    final PaymentDetailActivity activity;

    PaymentDetailCallback(PaymentDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        try {
            // JSON nulls are shown as empty strings
            JSONObject jsonData = new JSONObject(response.toString().replace(
                    ":null", ":\"\""));
            JSONObject data = jsonData.getJSONObject("data");
            String serialNo = data.optString("serialNumber");
            String type = data.optString("operationTypeStr");
            String balance = data.optString("balanceStr");
            String payType = data.optString("payTypeStr");
            // An empty or missing createTime parses to 0 and is still passed to formatTime.
            long createTime = data.optLong("createTime");
            String operationValue = data.optString("operationAmountStr");
            boolean positive = data.optBoolean("positive");
            String remark = data.optString("remark");

            // Visibility is decided from the raw strings, before the currency suffix is appended
            // further down.
            activity.findViewById(R.id.operationValueLayout).setVisibility(
                    TextUtils.isEmpty(operationValue) ? View.GONE : View.VISIBLE);
            activity.findViewById(R.id.balanceValueLayout).setVisibility(
                    TextUtils.isEmpty(balance) ? View.GONE : View.VISIBLE);
            activity.findViewById(R.id.remarkLayout).setVisibility(
                    TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
            // In the positive case the payment type row is hidden even when payType has a value.
            if (positive) {
                activity.operationValueTipText.setText("收入: ");
                activity.findViewById(R.id.payTypeLayout).setVisibility(View.GONE);
                activity.operationValueText.setTextColor(activity.getResources().getColor(
                        R.color.text_light_green));
            } else {
                activity.operationValueTipText.setText("支出: ");
                activity.findViewById(R.id.payTypeLayout).setVisibility(
                        TextUtils.isEmpty(payType) ? View.GONE : View.VISIBLE);
                activity.operationValueText.setTextColor(activity.getResources().getColor(
                        R.color.text_light_red));
            }
            activity.serialNoText.setText(serialNo);
            activity.typeText.setText(type);
            // The suffix is added unconditionally, but the row was already hidden above when the
            // amount is empty.
            activity.operationValueText.setText(operationValue + "元");
            activity.payTypeText.setText(payType);
            activity.createTimeText.setText(activity.formatTime(createTime));
            activity.balanceValueText.setText(balance + "元");
            activity.remarkText.setText(remark);

            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            // A data error keeps the loading view up with its own message, separate from the
            // request failure text.
            activity.showLoadingMessageById(R.string.load_failed_for_data_error);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessageById(R.string.load_failed);
        // Server errors also toast their message; network errors show only the loading-area
        // message.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
    }
}
