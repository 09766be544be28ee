/*
 * Loads one page of checkout records into the activity's list, either as a refresh that replaces
 * the list or as a load-more that appends to it. On success the response goes through a string
 * with JSON nulls turned into empty strings. Each entry of data.pays becomes a FinanceRecord, and
 * lastTime is taken from the last entry. The list footer then shows finished or load-more
 * depending on whether a full page of 20 ordinary entries arrived. Parse errors and request
 * failures both stop the refresh and load-more indicators, then choose between a full-screen
 * failure message and a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.FinanceRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutRecordListCallback extends ApiCallback {

    final CheckoutRecordListActivity activity;
    /**
     * True for a refresh: loading is hidden and records are cleared before the new entries are
     * added; false appends the entries to the existing list.
     */
    final boolean refresh;
    /**
     * When true, an error with an empty list replaces the content with the load-failed message
     * instead of a toast.
     */
    final boolean showError;

    CheckoutRecordListCallback(CheckoutRecordListActivity activity, Context context, boolean refresh, boolean showError) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.showError = showError;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        if (refresh)
            activity.hideLoading();
        try {
            String jsonString = json.toString();
            jsonString = ApiCallback.nullsToEmpty(jsonString);
            // Parsing the converted text gives the rest of the method an object without JSON
            // nulls; a malformed string throws here, before anything is cleared.
            JSONObject object = new JSONObject(jsonString);
            if (refresh)
                activity.records.clear();
            JSONObject dataObj = object.optJSONObject("data");
            JSONArray array = dataObj.optJSONArray("pays");
            // month summary rows are not counted as page items
            int monthCount = 0;
            for (int i=0; i<array.length(); i ++) {
                JSONObject payObj = array.optJSONObject(i);
                FinanceRecord record = new FinanceRecord();
                record.setStatus(payObj.optInt("id"));
                record.setTimestamp(payObj.optLong("payTimeStamp"));
                record.setAmount(payObj.optLong("payPrice") / 100.0);
                record.setTitle(payObj.optString("payerNick"));
                record.setRemark(payObj.optString("payChannelName"));
                record.setType(payObj.optInt("showTag"));
                // showTag 1 marks a month summary row: it also carries the month in code and the
                // month's total, divided by 100, in balance. It is counted so that the page-size
                // check leaves it out.
                if (payObj.optInt("showTag") == 1) {
                    record.setCode(payObj.optString("month"));
                    record.setBalance(payObj.optLong("sumPay") / 100.0);
                    monthCount ++;
                }
                // Summary rows are still added to records, so records.size(), which the refresh
                // listener uses as the next load-more offset, includes them.
                activity.records.add(record);
                // lastTime takes the timestamp of the last array entry, whether or not that entry
                // is a summary row.
                if (i == (array.length() - 1))
                    activity.lastTime = payObj.optLong("payTimeStamp");
            }
            activity.adapter.notifyDataSetChanged();
            // The refresh and load-more branches differ only in which indicator they stop; the
            // footer rule is the same.
            if (refresh) {
                activity.listLayout.stopRefreshing();
                // Fewer than 20 ordinary entries is treated as the last page; for example, 22
                // entries with 3 summary rows give 19, so the finish text shows.
                if (array.length() - monthCount < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                activity.listLayout.finishLoadMore();
                if (array.length() - monthCount < 20) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }
            activity.updateEmptyView();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.listLayout.finishLoadMore();
            activity.listLayout.setRefreshing(false);
            // With showError, an empty list gets the full-screen failure message and a non-empty
            // list gets a toast. Without it, a toast is shown only when records already exist,
            // worded for refresh or load-more.
            if (showError) {
                if (activity.records.isEmpty()) {
                    activity.showLoadingMessageById(R.string.load_failed);
                } else {
                    if (refresh)
                        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                    else
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            } else if (!activity.records.isEmpty()) {
                if (refresh)
                    activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                else
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.listLayout.finishLoadMore();
        activity.listLayout.setRefreshing(false);
        // Server-side errors always toast their own message; network errors instead get the
        // generic refresh or load-more wording below.
        if (!error.isNetworkError())
            activity.showToastText(error.getMessage());
        // With showError, an empty list shows the load-failed message and a non-empty list toasts
        // network errors. Without it, a network error is toasted only when the list is empty.
        if (showError) {
            if (activity.records.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else if (error.isNetworkError()) {
                if (refresh) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        } else if (activity.records.isEmpty() && error.isNetworkError()) {
            if (refresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }
}
