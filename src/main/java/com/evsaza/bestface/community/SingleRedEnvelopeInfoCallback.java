/*
 * Handles the reply to an info request for a single red envelope: when the reply says it is
 * opened, it builds the envelope detail with its receipt list and opens it; otherwise it updates
 * the dialog state from the owner flag and type. The request key is freed on success and failure,
 * and unlike RedEnvelopeInfoCallback a parse error here also shows a failure toast.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SingleRedEnvelopeInfoCallback extends ApiCallback {

	final CommunityContentDetailActivity activity;
	final String key;
	final CircleFeed content;

	SingleRedEnvelopeInfoCallback(CommunityContentDetailActivity activity,
			Context context, String key, CircleFeed content) {
		super(context);
		this.activity = activity;
		this.key = key;
		this.content = content;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		activity.httpTaskManager.remove(key);
		try {
			// Replacing :null with an empty string lets optString give empty text and the numeric
			// getters fall back to their defaults instead of reading JSON null.
			JSONObject result = new JSONObject(jsonObject.toString().replace(
					":null", ":\"\""));
			JSONObject data = result.optJSONObject("data");
			boolean isTimeout = data.optBoolean("isTimeout");
			boolean isOpened = data.optBoolean("isOpened");
			boolean isMine = data.optBoolean("ismine");
			JSONObject hongBaoInfo = data.optJSONObject("redenvelopeInfo");

			// timeInterval becomes 0 when it is missing or was emptied.
			long interval = hongBaoInfo.optLong("timeInterval");
			int openCount = hongBaoInfo.optInt("openCount");
			long reciveAmount = hongBaoInfo.optLong("reciveAmount");
			long totalAmount = hongBaoInfo.optLong("totalAmount");
			int totalCount = hongBaoInfo.optInt("totalCount");
			int type = hongBaoInfo.optInt("type");
			long totalRecieveAmount = hongBaoInfo.optLong("totalRecieveAmount");
			// The feed's head image wins; the envelope's headImgUrl, converted to a resource URL,
			// fills in only when the feed has none.
			String headUrl = content.getHeadImgUrl();
			if (TextUtils.isEmpty(headUrl)) {
				headUrl = ServerConfig.toResourceUrl(hongBaoInfo
						.optString("headImgUrl"));
			}
			ArrayList<PaymentRecord> list = new ArrayList<PaymentRecord>();
			String name = AppUtils.getRemarkOrNickName(
					content.getUserAccount(), content.getUserName());
			// Only isOpened picks the path here, unlike the multi-envelope callback, which also
			// weighs grapResult, ownership and timeout.
			if (isOpened) {
				JSONArray jsonArray = data.optJSONArray("list");
				if (jsonArray != null) {
					for (int i = 0, length = jsonArray.length(); i < length; i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						PaymentRecord paymentRecord = new PaymentRecord();
						// Amounts are divided by 100 into doubles, so 350 becomes 3.5.
						paymentRecord.setAmount(item.optLong("amount") / 100d);
						paymentRecord.setCreateTime(item
								.optLong("receiveTime"));
						// Receipts reuse PaymentRecord fields: title holds the nickname, remark
						// the head URL, paid the bestLuck flag and orderId the login account.
						paymentRecord.setTitle(item.optString("nickname"));
						paymentRecord.setRemark(ServerConfig.toResourceUrl(item
								.optString("headUrl")));
						paymentRecord.setPaid(item.optBoolean("bestLuck"));
						paymentRecord.setOrderId(item
								.optString("loginAccount"));
						list.add(paymentRecord);
					}
				}
				HongBaoDetail hbDetail = new HongBaoDetail();
				hbDetail.userId = content.getUserId();
				hbDetail.name = name;
				hbDetail.headUrl = headUrl;
				hbDetail.targetId = content.getTargetId();
				hbDetail.records = list;
				hbDetail.receiveAmount = reciveAmount;
				hbDetail.totalAmount = totalAmount;
				hbDetail.totalReceiveAmount = totalRecieveAmount;
				hbDetail.timeInterval = interval;
				hbDetail.openCount = openCount;
				hbDetail.totalCount = totalCount;
				hbDetail.type = type;
				hbDetail.isMine = isMine;
				hbDetail.isTimeout = isTimeout;

				activity.openHongbaoDetail(hbDetail);
			} else {
				// For an envelope that is not opened, the dialog state is updated from isMine and
				// the type instead of opening the detail.
				activity.updateHongbaoDialogState(isMine,type);
			}
		} catch (Exception e) {
			// A parse failure, including missing data or redenvelopeInfo, shows the failure message.
			e.printStackTrace();
			activity.showToastResId(R.string.getHongBaoInfoFailed);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.httpTaskManager.remove(key);
		// A failure with no message falls back to the stock failure string.
		if (!error.hasMessage()) {
			activity.showToastResId(R.string.getHongBaoInfoFailed);
		} else {
			activity.showToastText(error.getMessage());
		}
	}

}
