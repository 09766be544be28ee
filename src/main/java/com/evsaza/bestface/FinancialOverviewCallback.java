/*
 * Fills MyFinancialActivity's overview from one response: asset, profit and wallet figures, the
 * ranking line, the wallet link and the history chart. The loading view is hidden only after all
 * of these are set. A JSONException part way through therefore leaves the loading area showing a
 * retry message. A request failure toasts the error and shows the load-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取财务概览的回调
 */
class FinancialOverviewCallback extends ApiCallback {

    final MyFinancialActivity activity;

    FinancialOverviewCallback(MyFinancialActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            String reasonReplaced = ApiCallback.nullsToEmpty(result);
            result = new JSONObject(reasonReplaced);
            JSONObject dataResult = result.getJSONObject("data");
            // Money fields arrive in cents and are divided by 100.0; for example, 500000 becomes
            // 5000.0 before moneyFormat is applied.
            activity.allAssetsText.setText(activity.moneyFormat.format(dataResult.optLong
                    ("allAssetsAmount") / 100.0));//单位分
            activity.totalEarnText.setText(activity.moneyFormat.format(dataResult.optLong
                    ("allProfit") / 100.0));//单位分
            int rankPercent = dataResult.optInt("beatPercent");
            // Only the branch for a percent other than 0 or 100 appends beatPercent after
            // yesterday's profit.
            if (rankPercent == 0) {
                activity.rankingText.setText("" + activity.moneyFormat.format
                        (dataResult.optLong("yesterdayProfit") / 100.0) + "");//单位分
            } else if (rankPercent == 100) {
                activity.rankingText.setText("" + activity.moneyFormat.format
                        (dataResult.optLong("yesterdayProfit") / 100.0) + "");//单位分
            } else {
                activity.rankingText.setText("" + activity.moneyFormat.format
                        (dataResult.optLong("yesterdayProfit") / 100.0) + "" +
                        dataResult.optInt("beatPercent") + "");//单位分
            }
            activity.earningAssetsText.setText("" + dataResult.optInt(""));
            activity.cashedAssetsText.setText("" + dataResult.optInt("ifBuying"));
            activity.walletMoneyText.setText(activity.moneyFormat.format(dataResult.optLong
                    ("ifAccountMoney") / 100.0) + "");
            // The wallet link is kept on the activity rather than shown.
            activity.url = dataResult.optString("ifAccountUrl");
            // The chart receives the nested data object, which optJSONObject yields as null when
            // it is missing, along with the server's current time and the red line colour.
            activity.renderChart(dataResult.optJSONObject("data"), dataResult.optLong
                    ("curTime"), activity.getResources().getColor(R.color.text_financial_red_line));
            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.please_request_again);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        activity.showLoadingMessageById(R.string.load_failed);
    }
}
