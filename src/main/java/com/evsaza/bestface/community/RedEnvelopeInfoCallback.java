/*
 * Handles the reply to a red-envelope info request on the detail screen and chooses what to show:
 * a follow-author prompt, the envelope detail with its list of receipts, or the envelope dialog in
 * a state derived from the reply. The request key is freed on both success and failure so another
 * request can be made. A parse error on success is only logged.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RedEnvelopeInfoCallback extends ApiCallback {

	final CommunityContentDetailActivity activity;
	final String key;
	final CircleFeed content;

	RedEnvelopeInfoCallback(CommunityContentDetailActivity activity,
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
			// Every :null in the raw text becomes an empty string, so optString reads empty text
			// and the numeric getters fall back to their defaults instead of reading JSON null.
			JSONObject result = new JSONObject(jsonObject.toString().replace(
					":null", ":\"\""));
			JSONObject data = result.optJSONObject("data");
			boolean isTimeout = data.optBoolean("isTimeout");
			int grapResult = data.optInt("grapResult");
			boolean isMine = data.optBoolean("ismine");
			JSONObject hongBaoInfo = data.optJSONObject("redenvelopeInfo");

			long interval = hongBaoInfo.optLong("timeInterval", 0);
			int openCount = hongBaoInfo.optInt("openCount");
			long reciveAmount = hongBaoInfo.optLong("reciveAmount");
			long totalAmount = hongBaoInfo.optLong("totalAmount");
			int totalCount = hongBaoInfo.optInt("totalCount");
			int type = hongBaoInfo.optInt("type");
			long totalRecieveAmount = hongBaoInfo.optLong("totalRecieveAmount");
			// The feed's head image is preferred; the envelope's own headImgUrl, turned into a
			// resource URL, is used only when the feed has none.
			String headUrl = content.getHeadImgUrl();
			if (TextUtils.isEmpty(headUrl)) {
				headUrl = ServerConfig.toResourceUrl(hongBaoInfo
						.optString("headImgUrl"));
			}
			ArrayList<PaymentRecord> list = new ArrayList<PaymentRecord>();
			// Cases are tried in order: grapResult -3 asks to follow the author; the detail opens
			// when the envelope is the user's own and either of type listTypeCodes[4] or timed
			// out, or when grapResult is -2 and not timed out; anything else shows the dialog.
			if (grapResult == -3) {
				activity.followAuthorDialog();
			} else if ((isMine && (type == OrderConstants.listTypeCodes[4] || isTimeout))
					|| (grapResult == -2 && !isTimeout)) {
				JSONArray jsonArray = data.optJSONArray("list");
				if (jsonArray != null) {
					for (int i = 0, length = jsonArray.length(); i < length; i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						PaymentRecord paymentRecord = new PaymentRecord();
						// Amounts are divided by 100 into doubles, so 1250 becomes 12.5.
						paymentRecord.setAmount(item.optLong("amount") / 100d);
						paymentRecord.setCreateTime(item
								.optLong("receiveTime"));
						// PaymentRecord fields are reused: the title holds the nickname, remark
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
				String name = content.getUserAccount();
				name = AppUtils.getRemarkOrNickName(name,
						content.getUserName());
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
				// Worked case: for someone else's envelope of a type other than listTypeCodes[3],
				// not timed out, with grapResult -1, shouldHide and notOpened are both true and
				// shouldOpen is false.
				boolean isPersonality = type == OrderConstants.listTypeCodes[3];
				boolean shouldOpen = isMine
						&& type == OrderConstants.listTypeCodes[3];
				boolean shouldHide = !isTimeout && grapResult == -1;
				boolean notOpened = !isMine
						&& grapResult == -1
						&& !isTimeout
						&& type != OrderConstants.listTypeCodes[3];
				activity.showHongbaoDialog(content, shouldOpen, isTimeout,
						shouldHide, isPersonality, notOpened);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.httpTaskManager.remove(key);
		if (!error.hasMessage()) {
			activity.showToastResId(R.string.getHongBaoInfoFailed);
		} else {
			activity.showToastText(error.getMessage());
		}
	}

}
