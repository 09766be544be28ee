/*
 * Parses one page of account records from the server and passes them to AccountCheckingActivity's
 * list, total income and pull-to-refresh layout. The refresh flag marks a first load or pull-down
 * refresh, as opposed to a load-more request. That flag decides which loading state is cleared and
 * how errors are shown. Rows are appended to activity.accountList, which this callback never
 * clears, and the adapter is notified after parsing. Success and failure both end by stopping the
 * layout's progress indicators.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.AccountRecord;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountCheckingCallback extends ApiCallback {
    final AccountCheckingActivity activity;
    final boolean refresh;
    AccountCheckingCallback(AccountCheckingActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // On a refresh the full-screen loading view is hidden before parsing, so it is gone even
        // if parsing then fails.
        if (refresh) {
            activity.hideLoading();
        }
        try {
            // getJSONObject throws if "data", "pagination" or "datas" is absent, which sends
            // control to the catch block. A missing numeric field in a row defaults to 0 through
            // optLong.
            json = new JSONObject(ApiCallback.nullsToEmpty(json));
            json = json.getJSONObject("data");
            activity.totalIncome = json.optLong("totalIncome", 0);
            JSONArray datas = json.getJSONObject("pagination").getJSONArray("datas");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject data = datas.getJSONObject(i);
                AccountRecord rcd = new AccountRecord();
                rcd.setOrderTotalAmount(data.optLong("orderTotalAmount", 0));
                rcd.setRefundAmount(data.optLong("refundAmount", 0));
                rcd.setSubbranchCommission(data.optLong("subbranchCommission", 0));
                rcd.setPoundage(data.optLong("poundage", 0));
                rcd.setPoundageSubsidy(data.optLong("poundageSubsidy", 0));
                rcd.setDate(data.optLong("date", 0));
                rcd.setActualAmount(data.optLong("actualAmount", 0));
                activity.accountList.add(rcd);
            }
            activity.updateEmptyState();
            // The total income is only shown once the list holds at least one record.
            if (activity.accountList.size() > 0) {
                activity.showTotalIncome();
            }
            activity.adapter.notifyDataSetChanged();
            if (refresh) {
                activity.refreshListLayout.finishRefresh();
                // A page shorter than 20 rows is taken as the last one: 13 rows shows the finish
                // text, while 20 rows offers load more.
                if (datas.length() < 20) {
                    activity.refreshListLayout.showFinishText();
                } else {
                    activity.refreshListLayout.showLoadMore();
                }
            } else {
                activity.refreshListLayout.finishLoadMore();
                if (datas.length() < 20) {
                    activity.refreshListLayout.showFinishText();
                } else {
                    activity.refreshListLayout.showLoadMore();
                }
            }
        } catch (Exception e) {
            // On a parse failure both the load-more and refresh indicators are stopped. A refresh
            // shows the load_failed message in the loading area, while a load-more shows a toast
            // instead.
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.refreshListLayout.finishLoadMore();
            activity.refreshListLayout.setRefreshing(false);
            if (refresh) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            }
        }
    }
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Only network errors produce a message here; other errors get none from this method.
        if (error.isNetworkError()) {
            if (refresh) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            }
        }
        activity.refreshListLayout.finishLoadMore();
        activity.refreshListLayout.setRefreshing(false);
    }
}
