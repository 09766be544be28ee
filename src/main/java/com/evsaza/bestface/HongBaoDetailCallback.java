/*
 * Fills CommunityHongBaoDetailActivity from a hongbao detail response. Totals, the current user's
 * share, the sender's name and avatar, and status flags go into activity fields. Receiver rows are
 * built only when the user is the sender. After the fields are set, refreshState and
 * bindHeaderData redraw the screen from them.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class HongBaoDetailCallback extends ApiCallback {

    final CommunityHongBaoDetailActivity activity;

    HongBaoDetailCallback(CommunityHongBaoDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The content is shown before parsing; the catch below reverses this if parsing fails.
        activity.loadingView.showContent(activity);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.listView.setVisibility(View.VISIBLE);

        try {
            String content = response.toString();
            content = ApiCallback.nullsToEmpty(content);

            JSONObject bodyResponse = new JSONObject(content);

            JSONObject dataSet = bodyResponse.getJSONObject("data");

            JSONArray records = dataSet.optJSONArray("receiveUsers");

            // Receivers are cleared for every response, so for a viewer who is not the sender the
            // list stays empty.
            activity.receivers.clear();

            // time is divided by 1000.0, e.g. 2500 gives 2.5; a missing or non-positive time
            // leaves luckSeconds unchanged.
            if (dataSet.optLong("time", -1) > 0) {
                activity.luckSeconds = dataSet.optLong("time") / 1000.0;

                if (activity.luckSeconds == 0) {
                    activity.luckSeconds = 1;
                }
            }

            activity.receivedCount = dataSet.optInt("hasReceiveCount");
            // The money fields are divided by 100.0 into doubles, e.g. 1234 becomes 12.34.
            activity.luckyMoney = dataSet.optLong("myReceiveMoney") / 100.0;
            activity.totalCount = dataSet.optInt("totalCount");
            activity.totalMoney = dataSet.optLong("totalMoney") / 100.0;
            activity.receivedMoney = dataSet.optLong("hasReceiveMoney") / 100.0;
            activity.isSender = dataSet.optBoolean("isMine");
            activity.status = dataSet.optInt("type");

            activity.avatarUrl = ServerConfig.toResourceUrl(dataSet.optString("headUrl"));
            // When a sender account is present, the name comes from AppUtils.getDisplayName for
            // that account; otherwise the plain nickname is used.
            if (!TextUtils.isEmpty(dataSet.optString("senderLoginAccount"))) {
                activity.userName = AppUtils.getDisplayName(LPApplicationLike
                        .getContext(), dataSet.optString("senderLoginAccount"), true);
            } else {
                activity.userName = dataSet.optString("nickname");
            }
            activity.isExpired = dataSet.optBoolean("isTimeout");

            if (activity.isSender) {
                if (records != null && records.length() != 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.optJSONObject(i);
                        PaymentRecord paymentRecord = new PaymentRecord();
                        // Each PaymentRecord reuses fields: remark holds the avatar URL, title the
                        // nickname, paid marks the best-luck receiver and orderId holds the login
                        // account.
                        paymentRecord.setAmount(record.optLong("amount") / 100.0);
                        paymentRecord.setCreateTime(record.optLong("receiveTime"));
                        paymentRecord.setRemark(ServerConfig.toResourceUrl(record
                                .optString("headUrl")));
                        paymentRecord.setTitle(record.optString("nickname"));
                        paymentRecord.setPaid(record.optBoolean("bestLuck"));
                        paymentRecord.setOrderId(record.optString("loginAccount"));

                        activity.receivers.add(paymentRecord);
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshState();
            activity.bindHeaderData();
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listView.setVisibility(View.INVISIBLE);
            // Parse errors hide the list and show the error inside the loading view, which is made
            // visible again.
            activity.loadingView.showLoadError(activity, R.string.getHongBaoInfoFailed);
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Request failures only set the error text; visibility is left as it was.
        activity.loadingView.showLoadError(activity, R.string.getHongBaoInfoFailed);
    }

}
