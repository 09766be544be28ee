/*
 * Fills the points record list from one page of results held in data.datas. A refresh clears the
 * activity's shared records list first, while load-more appends to it. After parsing, the adapter
 * and the empty tip update and the list layout stops its spinner, then shows either load-more or
 * the end text. Parse errors and request failures stop both spinners and show a refresh or
 * load-more message, depending on the mode.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.IntegralRecord;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class GiveJifenListCallback extends ApiCallback {

    final GiveJifenActivity activity;
    /**
     * True when this page replaces the list from offset 0, and false when it is appended to it.
     */
    final boolean isRefresh;

    GiveJifenListCallback(GiveJifenActivity activity, Context context,
            boolean isRefresh) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(JSONObject jObject) {
        super.onSuccess(jObject);
        try {
            if (isRefresh) {
                // The list is cleared before parsing, so a refresh whose reply fails to parse
                // leaves the list empty.
                activity.records.clear();
            }
            JSONArray array = jObject.getJSONObject("data").getJSONArray(
                    "datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject recordObject = array.getJSONObject(i);
                IntegralRecord record = new IntegralRecord();
                // getLong and getInt throw when a field is missing, so one bad entry ends the
                // loop, but the entries already added before it stay in the list.
                record.setCreateTime(recordObject.getLong("createTime"));
                record.setIntegral(recordObject.getInt("integral"));
                record.setStatisticsIntegral(recordObject.getInt("statisticsIntegral"));
                activity.records.add(record);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateEmptyTip();
            if (isRefresh) {
                activity.listLayout.finishRefresh();
                // Fewer than 10 entries, the page size the refresh listener asks for, means the
                // data has ended. For example, 7 entries show the end text and 10 show load-more.
                if (array.length() < 10) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                activity.listLayout.finishLoadMore();
                if (array.length() < 10) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.finishLoadMore();
            // Both spinners are stopped here because this path does not check which of the two is
            // running.
            activity.listLayout.setRefreshing(false);
            if (isRefresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
            activity.updateEmptyTip();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        activity.listLayout.finishLoadMore();
        activity.listLayout.setRefreshing(false);
        // The server's own message is shown for errors that are not network errors; for network
        // errors the message depends on whether this was a refresh or a load-more.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else if (isRefresh) {
            activity.showToastText(HttpClient.getRefreshErrorMessage(error));
        } else {
            activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
        }
    }
}
