/*
 * Turns one page of the invited-users response into OrderItem rows on
 * MyInvitedActiviy.invitedUsers and drives the list's refresh spinner and load-more footer. A
 * refreshing request replaces the list and updates the today and total invitation counters, while
 * a load-more request appends to it. The size of each returned batch decides whether more can be
 * loaded. Parse errors and request failures both reset the loading dialog and both list
 * indicators, then show either the retry message or a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderItem;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class InvitedRequestCallback extends ApiCallback {

    final MyInvitedActiviy activity;

    /**
     * True for a first page or pull refresh, which clears invitedUsers and updates the counters;
     * false for a following page, which appends.
     */
    final boolean refreshing;

    /**
     * When true and the list is still empty after an error, the please-request-again message
     * replaces the error toast.
     */
    final boolean retryOnEmpty;

    InvitedRequestCallback(MyInvitedActiviy ctx, Context context, boolean doRefresh, boolean retry) {
        super(context);
        activity = ctx;
        refreshing = doRefresh;
        retryOnEmpty = retry;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject root = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject invitedObject = root.getJSONObject("data");
            if (refreshing) {
                activity.invitedUsers.clear();
                // An empty counter string leaves the text already shown, so a missing field never
                // blanks the counter.
                if (!TextUtils.isEmpty(invitedObject.optString("todayInvitationNum"))) {
                    activity.todayInvitedText.setText(invitedObject.optString("todayInvitationNum"));
                }
                if (!TextUtils.isEmpty(invitedObject.optString("allInvitationNum"))) {
                    activity.totalInvitedText.setText(invitedObject.optString("allInvitationNum"));
                }
            }
            // getJSONArray throws when datas is absent, so that response is handled in the catch
            // block rather than treated as an empty page.
            JSONArray invitedArray = invitedObject.getJSONArray("datas");
            for (int i = 0; i < invitedArray.length(); i++) {
                JSONObject data = invitedArray.getJSONObject(i);
                OrderItem item = new OrderItem();
                item.setOrderId(data.optString("loginAccount"));// 用户ID
                item.setShopName(data.optString("nickname"));// 用户昵称
                item.setImageUrl(data.optString("invitationNickname"));// 邀请人昵称
                item.setNote(data.optString("invitationLoginAccount"));// 邀请人账号
                item.setSummary(data.optString("headimgurl"));// 用户头像
                item.setCreateTime(data.optLong("createTime"));// 被邀请时间
                activity.invitedUsers.add(item);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateEmptyState();
            AppState.getInstance().redirectedToSplash = false;
            if (refreshing) {
                activity.listLayout.stopRefreshing();
                // The decision uses this batch only, not the whole list: 10 or more rows show the
                // load-more footer, while 7 rows show the finish text.
                if (invitedArray.length() < 10) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            } else {
                // A load-more request ends the footer's loading state rather than the pull
                // spinner.
                activity.listLayout.finishLoadMore();
                if (invitedArray.length() < 10) {
                    activity.listLayout.showFinishText();
                } else {
                    activity.listLayout.showLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both the pull spinner and the load-more footer are reset whichever request failed;
            // the retry check comes first, so an empty list with retryOnEmpty set gets the retry
            // message instead of a toast.
            activity.adapter.notifyDataSetChanged();
            LoadingDialog.dismiss();
            activity.listLayout.setRefreshing(false);
            activity.listLayout.finishLoadMore();
            if (activity.invitedUsers.isEmpty() && retryOnEmpty) {
                activity.showLoadingMessageById(R.string.please_request_again);
            } else if (refreshing) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        activity.listLayout.setRefreshing(false);
        activity.listLayout.finishLoadMore();
        // Non-network errors toast their own message first. Network errors get a mapped message only
        // when the retry message is not shown.
        if (!(error.isNetworkError())) {
            activity.showToastText(error.getMessage());
        }
        if (activity.invitedUsers.isEmpty() && retryOnEmpty) {
            activity.showLoadingMessageById(R.string.please_request_again);
        } else if (error.isNetworkError()) {
            if (refreshing) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }

}
