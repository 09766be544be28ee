/*
 * Handles the reply to one page request of red envelope history for HongbaoHistoryFragment. It
 * writes straight into the fragment's shared hongbaoList, adapter, list layout and loading view.
 * On success it turns data.datas into AmountItem.Note rows in receive mode or AmountItem.Detail
 * rows in send mode. It redraws the summary header and year list only on a refresh, then sets the
 * paging footer from the page size. Parse errors and request failures both stop the refresh and
 * load-more indicators. They report through the full-screen loading view while
 * AppState.isFirstLoad is set, and by toast otherwise.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AmountItem;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HongbaoHistoryCallback extends ApiCallback {

    final HongbaoHistoryFragment owner;
    /**
     * True for the first page or a pull-to-refresh and false for a load-more page; it decides
     * whether the list is cleared, whether the summary is redrawn, and which footer and error
     * messages apply.
     */
    final boolean refresh;

    HongbaoHistoryCallback(HongbaoHistoryFragment fragment, Context context, boolean isRefresh) {
        super(context);
        this.owner = fragment;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            if (refresh) {
                // The list is cleared before parsing, so a malformed refresh reply leaves it empty
                // and the catch block's updateEmptyView then shows the empty tip.
                owner.hongbaoList.clear();
            }
            JSONObject jsonObject = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject dataObj;
            dataObj = jsonObject.getJSONObject("data");
            JSONArray dataArray = dataObj.getJSONArray("datas");
            if (owner.receiveMode) {
                if (refresh) {
                    // Amounts arrive as a long in hundredths and are divided by 100.0, so 1234
                    // becomes 12.34; a missing key reads as 0.
                    owner.showReceiveSummary(dataObj.optLong("recieveAmount") / 100.0 + "",
                            dataObj.optString("totalRow"), dataObj.optString("luckest"));
                    owner.updateYearList(dataObj.optLong("firstTime"));
                }
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    AmountItem.Note note = new AmountItem.Note();
                    note.setAmount(item.optLong("amount") / 100.0);
                    note.setName(item.optString("type"));
                    note.setRemark(DateFormatter.formatDateTime(item.optLong("receiveTime")));
                    note.setText(item.optString("nickname"));
                    owner.hongbaoList.add(note);
                }
            } else {
                if (refresh) {
                    owner.showSendSummary(dataObj.optLong("sendAmount") / 100.0 + "", dataObj.optString("totalRow"));
                    owner.updateYearList(dataObj.optLong("firstTime"));
                }
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    AmountItem.Detail detail = new AmountItem.Detail();
                    detail.setAmount(item.optLong("amount") / 100.0);
                    detail.setName(item.optString("type"));
                    detail.setRemark(DateFormatter.formatDateTime(item.optLong("sendTime")));
                    detail.setCount(item.optInt("receiveNumber"));
                    detail.setStatus(item.optInt("sendNumber"));
                    detail.setCode(owner.getStatusText(item.optString("status")));
                    owner.hongbaoList.add(detail);
                }
            }
            owner.adapter.notifyDataSetChanged();
            owner.showContent();
            if (refresh) {
                owner.listLayout.stopRefreshing();
                // Pages hold 10 rows, so a full page of 10 or more offers load-more, while 7 rows
                // means the end was reached and the finish text is shown.
                if (dataArray.length() >= 10) {
                    owner.listLayout.showLoadMore();
                } else {
                    owner.listLayout.showFinishText();
                }
            } else {
                owner.listLayout.finishLoadMore();
                if (dataArray.length() < 10) {
                    owner.listLayout.showFinishText();
                } else {
                    owner.listLayout.showLoadMore();
                }
            }
        } catch (JSONException e) {
            // Reached when data or datas is missing or has the wrong type; the list keeps any rows
            // added before the error.
            e.printStackTrace();
            // 更新列表和分页信息
            owner.adapter.notifyDataSetChanged();
            owner.listLayout.finishLoadMore();
            owner.listLayout.setRefreshing(false);
            // While the first load is pending the list is hidden, so the error goes to the loading
            // view rather than a toast.
            if (AppState.getInstance().isFirstLoad) {
                owner.showLoadingMessage(owner.loadingView, R.string.please_request_again);
            } else {
                if (refresh) {
                    owner.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    owner.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
            owner.updateEmptyView();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // 更新列表和分页信息
        owner.listLayout.finishLoadMore();
        owner.listLayout.setRefreshing(false);
        // Server errors always toast their own message; network errors toast only in the branch
        // below, and only after the first load.
        if (!error.isNetworkError()) {
            owner.showToastText(error.getMessage());
        }
        // 更新加载中动画
        if (AppState.getInstance().isFirstLoad) {
            // On a failed first load the loading view shows the failure text; the fragment is its
            // ReloadListener and asks for the first page again in onReload.
            owner.showLoadingMessage(owner.loadingView, R.string.load_failed);
        } else {
            if (error.isNetworkError()) {
                if (refresh) {
                    owner.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    owner.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
        owner.updateEmptyView();
    }
}
