/*
 * Parses one page of the assets list for MyAssetsListActivity and updates its list, summary
 * figures and paging footer. A refresh clears the list first and also rewrites the three summary
 * figures, while a load-more only appends. Network and parsing failures both stop the spinners.
 * They then show a full-screen message when the caller asked for it and the list is empty, and a
 * toast otherwise.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求资产列表的回调（含分页信息
 */
class AssetsListCallback extends ApiCallback {

    final MyAssetsListActivity activity;
    /**
     * True for a first load or pull-to-refresh: it clears the list, sets the summary figures and
     * stops the refresh spinner instead of the load-more one.
     */
    final boolean refresh;
    /**
     * When true and no rows are held after a failure, a full-screen loading message replaces the
     * toast.
     */
    final boolean showEmptyError;

    AssetsListCallback(MyAssetsListActivity activity, Context context, boolean refresh, boolean
            showEmptyError) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            if (refresh) {
                // The list is cleared before parsing, so if parsing then throws, the list is empty
                // and the catch block can fall back to the full-screen error.
                activity.dataList.clear();
            }
            // The result is reparsed from the string nullsToEmpty returns, so every later read
            // works on that version.
            String reasonReplaced = ApiCallback.nullsToEmpty(result);
            result = new JSONObject(reasonReplaced);
            JSONObject dataResult = result.getJSONObject("data");
            if (refresh) {
                // Amounts arrive in cents and are divided by 100.0 before formatting; for example,
                // 123456 becomes 1234.56 before decimalFormat is applied.
                activity.assetsMoneyView.setText(activity.decimalFormat.format(dataResult
                        .optLong("allAssetsAmount") / 100.0));
                activity.holdFaceValuesView.setText("" + dataResult.optInt("allCostSlcoin"));
                activity.boughtMoneyView.setText(activity.decimalFormat.format(dataResult
                        .optLong("allCostAmount") / 100.0));
            }
            dataResult = dataResult.getJSONObject("");
            JSONArray dataArray = dataResult.getJSONArray("datas");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                // Each array entry becomes one OrderRecord appended to the list, with JSON fields
                // copied into the setters in the pairs shown.
                OrderRecord recordBean = new OrderRecord();
                recordBean.setOrderNo(dataObject.optString(""));
                recordBean.setQuantity(dataObject.optInt("status"));
                recordBean.setRemark(dataObject.optString("name"));
                recordBean.setType(dataObject.optInt("daysToEnd"));
                recordBean.setCreateTime(dataObject.optLong("payTime"));
                recordBean.setPayTime(dataObject.optLong("endTime"));
                recordBean.setFinishTime(dataObject.optLong("costAmount"));
                recordBean.setAmount(dataObject.optInt("score"));
                recordBean.setUpdateTime(dataObject.optLong("profit"));
                recordBean.setPayType(dataObject.optInt("productType"));
                activity.dataList.add(recordBean);
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshEmptyState();
            if (refresh) {
                activity.listLayout.stopRefreshing();
                // A page with fewer than 20 rows is treated as the last one, so the footer shows
                // the finished text; a full page offers load-more.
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
            if (showEmptyError && activity.dataList.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed_for_data_error);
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
        // Server-side errors toast the server's message. Network errors get the refresh or
        // load-more wording below instead, unless the full-screen message is shown.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (showEmptyError && activity.dataList.isEmpty()) {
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
