/*
 * Handles the response to a red-envelope info request made for CommunityListPresenter. Both
 * outcomes first cancel the request entry kept under the envelope id. On success it reads the data
 * block and its redenvelopeInfo object. An opened envelope yields a HongBaoDetail with its
 * receiver list, which is handed to the view. An unopened one only updates the mine flag and type,
 * and parse errors show a failure toast.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HongBaoInfoRequest extends ApiCallback {

    final CommunityListPresenter presenter;
    final String envelopeId;
    final String userId;
    final long sendTime;
    final long createTime;

    HongBaoInfoRequest(CommunityListPresenter presenter, Context context, String envelopeId, String userId,
                       long sendTime, long createTime) {
        super(context);
        this.presenter = presenter;
        this.envelopeId = envelopeId;
        this.userId = userId;
        this.sendTime = sendTime;
        this.createTime = createTime;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Runs before parsing, so the entry is cancelled even when the parsing below throws.
        presenter.getRequestManager().cancelRequest(envelopeId);
        try {
            // JSON nulls are read as empty strings
            JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(response));
            // If data or redenvelopeInfo is absent, the null reads that follow throw, and the
            // catch below turns this into the failure toast.
            JSONObject data = json.optJSONObject("data");
            boolean isTimeout = data.optBoolean("isTimeout");
            boolean isOpened = data.optBoolean("isOpened");
            boolean isMine = data.optBoolean("ismine");
            JSONObject envelope = data.optJSONObject("redenvelopeInfo");
            // The envelope's timeInterval is kept in the local named amount and later stored as
            // hongBaoDetail.timeInterval.
            long amount = envelope.optLong("timeInterval");
            int openCount = envelope.optInt("openCount");
            long receiveAmount = envelope.optLong("reciveAmount");
            long totalAmount = envelope.optLong("totalAmount");
            int totalCount = envelope.optInt("totalCount");
            int type = envelope.optInt("type");
            long totalReceive = envelope.optLong("totalRecieveAmount");

            // A profile URL known for the user is preferred; the envelope's headImgUrl is used
            // only when that lookup returns null or empty.
            String url = FriendInfoFetcher.getProfileUrl(userId);
            if (TextUtils.isEmpty(url)) {
                url = ServerConfig.toResourceUrl(envelope.optString("headImgUrl"));
            }
            ArrayList<PaymentRecord> paymentRecordList = new ArrayList<>();
            String nickName = AppUtils.getDisplayName(presenter.view.getContext2(), userId, true);

            // Only an opened envelope carries a receiver list, so only this branch builds the
            // detail view.
            if (isOpened) {
                JSONArray jsonArray = data.optJSONArray("list");
                JSONObject jsonObject;
                PaymentRecord paymentRecord;
                // A missing list leaves paymentRecordList empty, but the detail is still built and
                // shown.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        paymentRecord = new PaymentRecord();
                        // Amounts arrive as integer hundredths and are divided by 100.0, so 1250
                        // becomes 12.5.
                        paymentRecord.setAmount(jsonObject.optLong("amount")/100.0);
                        paymentRecord.setCreateTime(jsonObject.optLong("receiveTime"));
                        paymentRecord.setTitle(jsonObject.optString("nickname"));
                        paymentRecord.setRemark(ServerConfig.toResourceUrl(jsonObject.optString("headUrl")));
                        paymentRecord.setPaid(jsonObject.optBoolean("bestLuck"));
                        paymentRecord.setOrderId(jsonObject.optString("loginAccount"));
                        paymentRecordList.add(paymentRecord);
                    }
                }
                HongBaoDetail hongBaoDetail = new HongBaoDetail();
                // sendTime and createTime come from the constructor, not from the response.
                hongBaoDetail.sendTime = sendTime;
                hongBaoDetail.name = nickName;
                hongBaoDetail.headUrl = url;
                hongBaoDetail.createTime = createTime;
                hongBaoDetail.records = paymentRecordList;
                hongBaoDetail.receiveAmount = receiveAmount;
                hongBaoDetail.totalAmount = totalAmount;
                hongBaoDetail.totalReceiveAmount = totalReceive;
                hongBaoDetail.timeInterval = amount;
                hongBaoDetail.openCount = openCount;
                hongBaoDetail.totalCount = totalCount;
                hongBaoDetail.type = type;
                hongBaoDetail.isMine = isMine;

                hongBaoDetail.isTimeout = isTimeout;
                presenter.view.showRedEnvelopeDetail(hongBaoDetail);
            } else {
                // Unopened envelope: no detail screen is shown; the view only gets the ownership
                // flag and the envelope type.
                presenter.view.setPraiseInfo(isMine, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showToast(presenter.view.getContext2().getResources().getString(R.string.getHongBaoInfoFailed));
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Cancels the entry here as well, so a failed request does not stay registered under the
        // envelope id.
        presenter.getRequestManager().cancelRequest(envelopeId);
        String message = null;
        // Network errors that are not business errors get the generic failure string. All others
        // show the error's own message.
        if (error.isNetworkError()&&!error.isBusinessError()) {
            message = presenter.view.getContext2().getResources().getString(R.string.getHongBaoInfoFailed);
        } else {
            message = error.getMessage();
        }
        presenter.view.showToast(message);
    }
}
