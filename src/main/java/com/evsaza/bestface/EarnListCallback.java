/*
 * Parses one page of earnings for MyFinancialEarnActivity in one of two layouts chosen by
 * listType. TYPE_TOTAL responses also carry the header total and nest their date and profit rows
 * under pagination. TYPE_DETAIL rows carry a product name, settle date and amount directly under
 * data. Each row becomes a map keyed by the activity's key fields and is stored in pageData under
 * its absolute position. The adapter and footer are updated afterwards, and failures are reported
 * like in the other list callbacks.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.date.DateFormatter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取收益列表
 */
class EarnListCallback extends ApiCallback {

    final MyFinancialEarnActivity activity;
    final boolean refresh;
    /**
     * Offset and pageSize decide where this page's rows land in pageData.
     */
    final int offset;
    final int pageSize;
    final boolean showEmptyError;

    EarnListCallback(MyFinancialEarnActivity activity, Context context, boolean refresh, int
            offset, int pageSize, boolean showEmptyError) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.offset = offset;
        this.pageSize = pageSize;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            if (refresh) {
                // pageData is cleared before parsing, so a parse failure after a refresh leaves it
                // empty and can trigger the full-screen message.
                activity.pageData.clear();
            }
            String reasonReplaced = ApiCallback.nullsToEmpty(result);
            result = new JSONObject(reasonReplaced);
            JSONObject dataResult = result.getJSONObject("data");
            if (activity.listType == MyFinancialEarnActivity.TYPE_TOTAL) {
                activity.headerEarnText.setText(activity.moneyFormat.format(dataResult
                        .optLong("allProfit") / 100.0));//单位分
                // Only the total layout nests its rows one level deeper, so dataResult is swapped
                // before datas is read.
                dataResult = dataResult.getJSONObject("pagination");
            }
            JSONArray dataArray = dataResult.getJSONArray("datas");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                Map<String, String> data = new HashMap<>();
                // Stays 0 for a listType other than the two handled.
                long moneyRaw = 0;
                if (activity.listType == MyFinancialEarnActivity.TYPE_DETAIL) {
                    data.put(activity.productNameKey, dataObject.optString("name"));
                    data.put(activity.dayKey, DateFormatter.formatDate(dataObject.optLong("settleDate")));
                    moneyRaw = dataObject.optLong("settleAmount");
                } else if (activity.listType == MyFinancialEarnActivity.TYPE_TOTAL) {
                    data.put(activity.dayKey, DateFormatter.formatDate(dataObject.optLong("date")));
                    moneyRaw = dataObject.optLong("profit");
                }
                // Amounts are in cents. The prefix is '+' for zero or more and '-' below zero; for
                // example, 250 gives '+' followed by the formatted 2.5.
                String unit = "+";
                if (moneyRaw < 0) {
                    unit = "-";
                }
                data.put(activity.moneyKey, unit + activity.moneyFormat.format(moneyRaw / 100.0));//单位分
                // The key rounds offset down to a page boundary and adds the row index. For
                // example, offset 25 with pageSize 20 gives 20, so rows land at 20, 21 and so on.
                // Reloading the same page overwrites those keys rather than adding new ones.
                activity.pageData.put(offset / pageSize * pageSize + i, data);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateEmptyState();
            if (refresh) {
                activity.listLayout.stopRefreshing();
                // Fewer than 20 rows marks the last page and shows the finished text; a full page
                // offers load-more.
                if (dataArray.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                activity.listLayout.finishLoadMore();
                if (dataArray.length() < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.finishLoadMore();
            activity.listLayout.setRefreshing(false);
            // The full-screen message appears only when the caller asked for it and nothing is
            // held; otherwise a toast worded for refresh or load-more is shown.
            if (showEmptyError && activity.pageData.size() == 0) {
                activity.showLoadingMessageById(R.string.please_request_again);
            } else if (refresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.listLayout.finishLoadMore();
        activity.listLayout.setRefreshing(false);
        // Server errors toast their own message. Network errors get the refresh or load-more
        // wording, unless the full-screen message is used.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (showEmptyError && activity.pageData.size() == 0) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else if (error.isNetworkError()) {
            if (refresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }
}
