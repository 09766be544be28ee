/*
 * Handles the response to TimelineManager.openRedEnvelope for one feed item. The tracker entry for
 * the request path is released first on both paths, and nulls in the response are turned into
 * empty strings before reading. An opened envelope becomes a HongBaoDetail with its receiver list,
 * poster name and avatar, and is shown in the view; an unopened one reports isMine and the
 * envelope type through onLikeResult. Any parse error or request failure ends in a toast.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RedEnvelopeOpenCallback extends com.evsaza.businessadapter.response.ApiCallback {

    final TimelineManager manager;
    /**
     * Full API URL used as the tracker key when the request was added, so it must match the key
     * given to requestTracker.add.
     */
    final String apiPath;
    /**
     * Feed item the envelope belongs to; it supplies the poster's id, account, name, avatar and
     * target id.
     */
    final CircleFeed item;

    RedEnvelopeOpenCallback(TimelineManager manager, Context context, String apiPath, CircleFeed item) {
        super(context);
        this.manager = manager;
        this.apiPath = apiPath;
        this.item = item;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Released before parsing, so a malformed response still frees the key.
        manager.requestTracker.remove(apiPath);

        try {
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject data = json.optJSONObject("data");

            // data and redenvelopeInfo are dereferenced directly; if either is absent the
            // exception is caught below and the failure message is shown.
            boolean isTimeout = data.optBoolean("isTimeout");
            boolean isOpened = data.optBoolean("isOpened");
            boolean isMine = data.optBoolean("ismine");
            JSONObject envelopeInfo = data.optJSONObject("redenvelopeInfo");
            long ttl = envelopeInfo.optLong("timeInterval");
            int maxAmount = envelopeInfo.optInt("openCount");
            // Local names differ from the JSON keys: reciveAmount feeds detail.receiveAmount,
            // totalAmount feeds detail.totalAmount, and totalRecieveAmount feeds
            // detail.totalReceiveAmount.
            long totalAmount = envelopeInfo.optLong("reciveAmount");
            long totalReceived = envelopeInfo.optLong("totalAmount");
            int receiversCount = envelopeInfo.optInt("totalCount");
            int tpye = envelopeInfo.optInt("type");
            long youGetFromDianFen = envelopeInfo.optLong("totalRecieveAmount");

            String img = item.getHeadImgUrl();
            // The feed's own avatar wins; only when it is null or empty is the envelope's
            // headImgUrl turned into a resource URL.
            if (TextUtils.isEmpty(img)) {
                img = ServerConfig.toResourceUrl(envelopeInfo.optString("headImgUrl"));
            }
            ArrayList<PaymentRecord> receivers = new ArrayList<PaymentRecord>();
            String userName = AppUtils.getRemarkOrNickName(item.getUserAccount(), item.getUserName());

            if (isOpened) {
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject receiver = list.optJSONObject(i);
                        PaymentRecord record = new PaymentRecord();
                        // The raw amount is divided by 100.0, so 1250 becomes 12.5.
                        record.setAmount(receiver.optLong("amount") / 100.0);
                        record.setCreateTime(receiver.optLong("receiveTime"));
                        record.setTitle(receiver.optString("nickname"));
                        // PaymentRecord fields carry receiver data: title holds the nickname,
                        // remark the avatar URL, paid the bestLuck flag and orderId the login
                        // account.
                        record.setRemark(ServerConfig.toResourceUrl(
                                (receiver.optString("headUrl"))));
                        record.setPaid(receiver.optBoolean("bestLuck"));
                        record.setOrderId(receiver.optString("loginAccount"));
                        receivers.add(record);
                    }
                }

                HongBaoDetail detail = new HongBaoDetail();
                detail.userId = item.getUserId();
                detail.name = userName;
                detail.headUrl = img;
                detail.targetId = item.getTargetId();
                detail.records = receivers;
                detail.receiveAmount = totalAmount;
                detail.totalAmount = totalReceived;
                detail.totalReceiveAmount = youGetFromDianFen;
                detail.timeInterval = ttl;
                detail.openCount = maxAmount;
                detail.totalCount = receiversCount;
                detail.type = tpye;
                detail.isMine = isMine;
                detail.isTimeout = isTimeout;
                manager.view.showRedEnvelopeInfo(detail);
            } else {
                // When the envelope is not opened, isMine and the envelope type are passed on as
                // the two onLikeResult arguments.
                manager.view.onLikeResult(isMine, tpye);
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.view.showToast(manager.view.getViewContext().getResources().getString(R.string.getHongBaoInfoFailed));
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        manager.requestTracker.remove(apiPath);
        // An error with no message of its own shows the local fallback string; any other
        // error shows its message.
        String errorMessage = !error.hasMessage()
                ? manager.view.getViewContext().getResources().getString(R.string.getHongBaoInfoFailed)
                : error.getMessage();
        manager.view.showToast(errorMessage);
    }
}
