package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reloads the red packet detail (look.json) into HongBaoDetailActivity, replacing the intent values,
 * and rewrites the header, footer and receiver list.
 */
class HongBaoDetailCallback2 extends ApiCallback {

    final HongBaoDetailActivity activity;

    HongBaoDetailCallback2(HongBaoDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject dataSet = new JSONObject(ApiCallback.nullsToEmpty(response))
                    .getJSONObject("data");

            // "time" is read only when positive; milliseconds become seconds, e.g. 2500 gives 2.5.
            if (dataSet.optLong("time", -1) > 0) {
                activity.timeInterval = dataSet.optLong("time") / 1000.0;
            }
            activity.openCount = dataSet.optInt("hasReceiveCount");
            // Amounts arrive in cents, e.g. 1234 becomes 12.34.
            activity.receiveAmount = dataSet.optLong("myReceiveMoney") / 100.0;
            activity.totalCount = dataSet.optInt("totalCount");
            activity.hongBaoAmount = dataSet.optLong("totalMoney") / 100.0;
            activity.totalReceiveAmount = dataSet.optLong("hasReceiveMoney") / 100.0;
            activity.isMineSend = dataSet.optBoolean("isMine");
            activity.hongBaoType = dataSet.optInt("type");
            activity.isTimeOut = dataSet.optBoolean("isTimeout");
            activity.profileUrl = ServerConfig.toResourceUrl(dataSet.optString("headUrl"));
            // With a sender login account, the name comes from the display-name lookup; otherwise
            // the nickname is used.
            if (!TextUtils.isEmpty(dataSet.optString("senderLoginAccount"))) {
                activity.nickname = AppUtils.getDisplayName(LPApplicationLike.getContext(),
                        dataSet.optString("senderLoginAccount"), true);
            } else {
                activity.nickname = dataSet.optString("nickname");
            }

            activity.updateState();
            // The list object is the adapter's, so it is refilled rather than replaced. Others'
            // packets of these types show no receivers, as on first display.
            activity.users.clear();
            boolean hideList = !activity.isMineSend
                    && (activity.hongBaoType == OrderConstants.listTypeCodes[0]
                            || activity.hongBaoType == OrderConstants.listTypeCodes[2]
                            || activity.hongBaoType == OrderConstants.listTypeCodes[5]);
            JSONArray records = dataSet.optJSONArray("receiveUsers");
            if (!hideList && records != null) {
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.optJSONObject(i);
                    // PaymentRecord fields are reused: remark holds the avatar URL, title the
                    // nickname, paid the best-luck flag, orderId the login account.
                    PaymentRecord paymentRecord = new PaymentRecord();
                    paymentRecord.setAmount(record.optLong("amount") / 100.0);
                    paymentRecord.setCreateTime(record.optLong("receiveTime"));
                    paymentRecord.setRemark(ServerConfig.toResourceUrl(record.optString("headUrl")));
                    paymentRecord.setTitle(record.optString("nickname"));
                    paymentRecord.setPaid(record.optBoolean("bestLuck"));
                    paymentRecord.setOrderId(record.optString("loginAccount"));
                    activity.users.add(paymentRecord);
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.showToastResId(R.string.getHongBaoInfoFailed);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // The page keeps the values it was opened with.
        activity.showToastResId(R.string.getHongBaoInfoFailed);
    }
}
