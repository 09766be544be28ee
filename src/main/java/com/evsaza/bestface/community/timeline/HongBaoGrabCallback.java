/*
 * Handles the server reply to opening a red envelope on a timeline feed. Both outcomes first
 * remove the envelope id from the presenter's requestTracker. On success, depending on the grab
 * outcome, it either builds a HongBaoDetail with the receiver records for the view to show, or
 * passes the derived flags back so the view can update the feed item. On failure it toasts the
 * server message or a default string.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.order.AppUtils;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HongBaoGrabCallback extends ApiCallback {

    final TimelineManager presenter;

    final CircleFeed content;

    /**
     * Key under which the presenter tracks this request; it is removed on both success and
     * failure.
     */
    final String redEnvelopeId;

    HongBaoGrabCallback(TimelineManager presenter, Context context, String redEnvelopeId,
            CircleFeed content) {
        super(context);
        this.presenter = presenter;
        this.content = content;
        this.redEnvelopeId = redEnvelopeId;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        // Removed before parsing, so an exception further down still clears the tracking entry.
        presenter.requestTracker.remove(redEnvelopeId);
        try {
            String jsonData = ApiCallback.nullsToEmpty(jsonObject);
            JSONObject succ = new JSONObject(jsonData);
            JSONObject data = succ.optJSONObject("data");
            boolean timeout = data.optBoolean("isTimeout");
            int grapResult = data.optInt("grapResult");
            boolean ismime = data.optBoolean("ismine");
            JSONObject jsonObj = data.optJSONObject("redenvelopeInfo");
            long openTime = jsonObj.optLong("timeInterval", 0);
            int openCount = jsonObj.optInt("openCount");
            long moneyGrabbed = jsonObj.optLong("reciveAmount");
            long totalMoney = jsonObj.optLong("totalAmount");
            int totalCount = jsonObj.optInt("totalCount");
            int redEnvelopeType = jsonObj.optInt("type");
            long genAmount = jsonObj.optLong("totalRecieveAmount");
            // The feed's own avatar is used as is when present. Only when it is empty does the
            // envelope's headImgUrl serve instead, converted to a full resource URL.
            String avatarUrl = content.getHeadImgUrl();
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = jsonObj.optString("headImgUrl");
                avatarUrl = ServerConfig.toResourceUrl(avatarUrl);
            }
            // 界面显示红包详情
            ArrayList<PaymentRecord> records = new ArrayList<PaymentRecord>();
            // The detail path is taken in two cases. One is when the envelope is the user's own
            // and is either of type listTypeCodes[4] or timed out. The other is when grapResult is
            // -2 and it has not timed out. For example, ismine false, grapResult -2 and isTimeout
            // false show the detail.
            if ((ismime && (redEnvelopeType == OrderConstants.listTypeCodes[4] || timeout))
                    || (grapResult == -2 && !timeout)) {
                JSONArray array = data.optJSONArray("list");
                // A missing list still shows the detail, just with no records.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        PaymentRecord record = new PaymentRecord();
                        // Each record amount is divided by 100.0, so 1250 becomes 12.5; the
                        // envelope-level amounts set on the detail below stay undivided.
                        record.setAmount(obj.optLong("amount") / 100.0);
                        record.setReceiveTime(obj.optLong("receiveTime"));
                        record.setNickname(obj.optString("nickname"));
                        String headUrl = obj.optString("headUrl");
                        headUrl = ServerConfig.toResourceUrl(headUrl);
                        record.setHeadUrl(headUrl);
                        record.setBestLuck(obj.optBoolean("bestLuck"));
                        record.setLoginAccount(obj.optString("loginAccount"));
                        records.add(record);
                    }
                }
                String name = AppUtils.getRemarkOrNickName(content.getUserAccount(),
                        content.getUserName());
                HongBaoDetail detail = new HongBaoDetail();
                detail.userId = (content.getUserId());
                detail.name = (name);
                detail.headUrl = (avatarUrl);
                detail.targetId = (content.getTargetId());
                detail.records = (records);
                detail.receiveAmount = (moneyGrabbed);
                detail.totalAmount = (totalMoney);
                detail.totalReceiveAmount = (genAmount);
                detail.timeInterval = (openTime);
                detail.openCount = (openCount);
                detail.totalCount = (totalCount);
                detail.type = (redEnvelopeType);
                detail.isMine = (ismime);
                detail.isTimeout = (timeout);
                presenter.view.showRedEnvelopeInfo(detail);
            } else {
                // Otherwise the view only gets flags. For example, ismine false, grapResult -1,
                // not timed out and a type other than listTypeCodes[3] give grabbed true and
                // grabFailed true, with isSelfSend and isMemoryHongBao false.
                boolean isMemoryHongBao = (redEnvelopeType == OrderConstants.listTypeCodes[3]);
                boolean isSelfSend = (ismime && redEnvelopeType == OrderConstants.listTypeCodes[3]);
                boolean grabbed = (!timeout && grapResult == -1);
                boolean grabFailed = (!ismime && grapResult == -1 && !timeout
                        && redEnvelopeType != OrderConstants.listTypeCodes[3]);

                presenter.view.onItemUpdated(content, isSelfSend, timeout, grabbed,
                        isMemoryHongBao, grabFailed);
            }
        } catch (Exception e) {
            // A missing data or redenvelopeInfo object makes the opt calls above throw, and the
            // exception is only logged, so the view gets no update.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        presenter.requestTracker.remove(redEnvelopeId);
        String errorMsg = null;
        // A server message wins; without one, the getHongBaoInfoFailed string from the view's
        // context is shown.
        if (!requestError.hasMessage()) {
            errorMsg = presenter.view.getViewContext().getResources()
                    .getString(R.string.getHongBaoInfoFailed);
        } else {
            errorMsg = requestError.getMessage();
        }
        presenter.view.showToast(errorMsg);
    }

}
