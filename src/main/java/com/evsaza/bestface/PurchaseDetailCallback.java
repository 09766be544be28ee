/*
 * Loads the purchase form values for FinancePurchaseDetailActivity from a response nested as
 * data.data, takes a few values from the outer data object, then calls refreshView. The purchase
 * flag is also copied to the AppState singleton. On failure it toasts a non-empty message and
 * starts PurchaseDetailRetryTask on a new thread for three codes. The next button's listener is
 * removed in every failure case.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseDetailCallback extends ApiCallback {

    final FinancePurchaseDetailActivity activity;
    
    PurchaseDetailCallback(FinancePurchaseDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        try {
            JSONObject result = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject data = result.optJSONObject("data").optJSONObject("data");    // 套两层 data

            // A missing value parses as "0"; text that is not a number throws
            // NumberFormatException, caught below, and then no later field is set and refreshView
            // is not called.
            activity.startMoney = Double.parseDouble(data.optString("minAmountStr", "0"));  // 起投金额（金额）

            activity.availableAmount = data.optString("finalBuyAmountStr", "0");      // 可投金额（金额）

            activity.productName = data.optString("name");                      //产品名称

            activity.yearsProfitPercent = data.optDouble("rate");                          //预期年化收益
            // The formatted rate gets a percent sign appended, so a rate that formats as 6.5
            // becomes "6.5%".
            activity.profitText = activity.priceFormat.format(activity.yearsProfitPercent) + "%";
            activity.limitDays = data.optInt("dayLine");                              //投资期限
            // For example, 30 days becomes "30天".
            activity.limitDaysText = activity.limitDays + "天";

            // inviteCode and slcoinAmount come from the outer data object, not the inner one used
            // above.
            activity.inviteCode = result.optJSONObject("data").optString("inviteCode");

            activity.faceValuePercent = data.optDouble("availableRate");

            activity.enabled = data.optBoolean("isOverMaxBuyCount");
            AppState.getInstance().overMaxBuyCount = activity.enabled;

            activity.availableFaceValues = result.optJSONObject("data").optInt("slcoinAmount");

            activity.refreshView();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        int errorCode = error.getCode();
        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)){
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            // The retry thread starts only for these codes and only when the message was
            // non-empty; an empty message skips both the toast and the retry.
            if (errorCode == 5001
                    || errorCode == 5006
                    || errorCode == 5020) {
                new Thread(new PurchaseDetailRetryTask(this)).start();
            }
        }
        // The next button loses its listener on every failure, whether or not a retry was started.
        activity.nextButton.setOnClickListener(null);
    }

}
