/*
 * Turns the response to a red-envelope grab into one of two calls on the presenter's view, after
 * removing the presenter's request tag. The receive list is parsed into PaymentRecord items and
 * shown as a HongBaoDetail in two cases: the envelope is the user's own and is either of type
 * listTypeCodes[4] or timed out, or grapResult is -2 without a timeout. Every other response
 * becomes flags for showGrabResult. A failure toasts its own message or a fixed fallback text.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RedEnvelopeGrabCallback extends ApiCallback {

	final CommunityListPresenter presenter;
	final String requestTag;
	final String userName;
	final long senderId;
	final long redEnvelopeId;

	RedEnvelopeGrabCallback(CommunityListPresenter presenter, Context context, 
			String requestTag, String userName, long senderId,  long redEnvelopeId) {
		super(context);
		this.presenter = presenter;
		this.requestTag = requestTag;
		this.userName = userName;
		this.senderId = senderId;
		this.redEnvelopeId = redEnvelopeId;
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		presenter.getRequestManager().remove(requestTag);
		try {
        	// The whole response is serialised, passed through nullsToEmpty and parsed again
        	// before the data object is read.
        	String dataString = result.toString();
        	dataString = ApiCallback.nullsToEmpty(dataString);
			JSONObject object = new JSONObject(dataString);
			// optJSONObject returns null when data or redenvelopeInfo is absent. The reads that
			// follow then throw into the final catch, so neither view method is called.
			object = object.optJSONObject("data");
			boolean isTimeout = object.optBoolean("isTimeout");
			int grapResult = object.optInt("grapResult");
			boolean isMine = object.optBoolean("ismine");
			JSONObject info = object.optJSONObject("redenvelopeInfo");
			long timeInterval = info.optLong("timeInterval",0);
			int openCount = info.optInt("openCount");
			long reciveAmount = info.optLong("reciveAmount");
			long totalAmount = info.optLong("totalAmount");
			int totalCount = info.optInt("totalCount");
			int type = info.optInt("type");
			long totalRecieveAmount = info.optLong("totalRecieveAmount");
			// A portrait found by FriendInfoFetcher for the sender name takes precedence. Only
			// when it is empty is headImgUrl from the response resolved to a full URL.
			String portraitUrl = FriendInfoFetcher
					.getProfileUrl(userName);
			if (TextUtils.isEmpty(portraitUrl)) {
				portraitUrl = ServerConfig.toResourceUrl(info
						.optString("headImgUrl"));
			}
			ArrayList<PaymentRecord> records = new ArrayList<PaymentRecord>();
			// 展示领取详情
			if (isMine
					&& (type == OrderConstants.listTypeCodes[4] || isTimeout)
					|| grapResult == -2 && !isTimeout) {
				JSONArray list = object.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject json = list.optJSONObject(i);
						PaymentRecord record = new PaymentRecord();
						// Each amount is divided by 100.0, so 250 becomes 2.5. The record's remark
						// and orderId fields carry the head image URL and the loginAccount value.
						record.setAmount(json.optLong("amount") / 100.0);
						record.setCreateTime(json.optLong("receiveTime"));
						record.setTitle(json.optString("nickname"));
						record.setRemark(ServerConfig.toResourceUrl(json
								.optString("headUrl")));
						record.setPaid(json.optBoolean("bestLuck"));
						record.setOrderId(json.optString("loginAccount"));
						records.add(record);
					}
				}
				// The display name comes from AppUtils.getDisplayName for the sender name, not
				// from the response.
				String username = AppUtils.getDisplayName(
						presenter.view.getContext2(), userName, true);
				HongBaoDetail detail = new HongBaoDetail();
				detail.userId = senderId;
				detail.name = username;
				detail.headUrl = portraitUrl;
				detail.targetId = redEnvelopeId;
				detail.records = records;
				// The envelope-level amounts are stored as received, without the division applied
				// to each record.
				detail.receiveAmount = reciveAmount;
				detail.totalAmount = totalAmount;
				detail.totalReceiveAmount = totalRecieveAmount;
				detail.timeInterval = timeInterval;
				detail.openCount = openCount;
				detail.totalCount = totalCount;
				detail.type = type;
				detail.isMine = isMine;
				detail.isTimeout = isTimeout;
				presenter.view.showRedEnvelopeDetail(detail);
			} else {
				// If type equals listTypeCodes[3] and ismine is true, both isFinishedForLuck and
				// isFinished are set; if ismine is false, only isFinishedForLuck is set. isLate
				// needs grapResult -1 without a timeout, and isOthers additionally needs ismine
				// false and a type other than listTypeCodes[3].
				boolean isFinishedForLuck = type == OrderConstants.listTypeCodes[3];
				boolean isFinished = isMine
						&& type == OrderConstants.listTypeCodes[3];
				boolean isLate = !isTimeout && grapResult == -1;
				boolean isOthers = !isMine && grapResult == -1 && !isTimeout && type != OrderConstants.listTypeCodes[3];
				// Arguments are matched by position in the interface's order: local isFinished
				// fills isMyRed, isTimeout fills isOverTime, isFinishedForLuck fills isFinished,
				// and isOthers fills isFinishedForLuck.
				presenter.view.showGrabResult(senderId, redEnvelopeId, userName,
						portraitUrl, isFinished, isTimeout, isLate,
						isFinishedForLuck, isOthers);
			}
		} catch (Exception e2) {
			// Any exception while reading the response is printed, and the view then gets neither
			// call.
			e2.printStackTrace();
		}
	}
	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		// The tag is removed on failure as well, so the request manager does not keep a finished
		// request.
		presenter.getRequestManager().remove(requestTag);
		// An error without a message gets the fixed getHongBaoInfoFailed text. Every other
		// error shows its own message.
		if (!e.hasMessage()) {
			presenter.view
					.showToast(presenter.view
							.getContext2().getResources()
							.getString(R.string.getHongBaoInfoFailed));
		} else {
			presenter.view.showToast(e.getMessage());
		}
	}

}
