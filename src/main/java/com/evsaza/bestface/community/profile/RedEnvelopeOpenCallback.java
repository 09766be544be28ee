/*
 * Handles the reply to openRedEnvelope. When the reply marks the envelope as already opened, it
 * builds a HongBaoDetail with every receiver record and shows the detail screen. Otherwise the
 * view gets a plain result screen built from the ownership flag and the type. The URL key is
 * released before parsing, and unlike the grab reply, a parsing exception here also shows a
 * failure message.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RedEnvelopeOpenCallback extends ApiCallback {
	final ProfilePresenter owner;
	final String requestUrl;
	final long redenvelopeId;
	final long openAmount;

	RedEnvelopeOpenCallback(ProfilePresenter owner, Context context,
			String requestUrl, long redenvelopeId, long openAmount) {
		super(context);
		this.owner = owner;
		this.requestUrl = requestUrl;
		this.redenvelopeId = redenvelopeId;
		this.openAmount = openAmount;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// Done first, so the key is gone even if parsing throws.
		owner.requestManager.remove(requestUrl);
		try {
			response = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject data = response.optJSONObject("data");
			// A missing data or redenvelopeInfo object throws on its first read and ends in the
			// catch, which shows the failure string.
			boolean isTimeout = data.optBoolean("isTimeout"); // 是否过期
			boolean isOpened = data.optBoolean("isOpened"); // 是否抢过
			boolean isMine = data.optBoolean("ismine"); // 是否我发的红包
			JSONObject envelopeInfo = data.optJSONObject("redenvelopeInfo");
			long clickDelay = envelopeInfo.optLong("timeInterval");
			int openCount = envelopeInfo.optInt("openCount"); // 已经抢到的数量
			long receiveAmount = envelopeInfo.optLong("reciveAmount");
			long totalAmount = envelopeInfo.optLong("totalAmount");
			int totalCount = envelopeInfo.optInt("totalCount"); // 总共有多少个红包
			int type = envelopeInfo.optInt("type");
			long totalReceiveAmount = envelopeInfo.optLong("totalRecieveAmount");
			long redenvelopeId = this.redenvelopeId;

			String nickName;
			String headUrl = owner.getAvatarUrl();
			// Falls back to the envelope's headImgUrl when the presenter has no avatar, e.g. on
			// another user's profile whose detail has not loaded yet.
			if (TextUtils.isEmpty(headUrl)) {
				headUrl = ServerConfig.toResourceUrl(envelopeInfo
						.optString("headImgUrl"));
			}
			ArrayList<PaymentRecord> list = new ArrayList<PaymentRecord>();
			// The detail name is the presenter's display name, which is empty while no detail is
			// loaded.
			nickName = owner.getDisplayName();
			if (isOpened) {
				JSONArray jsonArray = data.optJSONArray("list");
				// A missing list still shows the detail screen, just with no records.
				if (jsonArray != null) { // 如果记录不为空
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						PaymentRecord record = new PaymentRecord();
						// Amounts go through / 100.0, so 1234 becomes 12.34.
						record.setAmount(object.optLong("amount") / 100.0); // 抢到的红包金额
						record.setCreateTime(object.optLong("receiveTime")); // 操作时间
						record.setTitle(object.optString("nickname")); // 抢到红包的用户昵称
						String remark = object.optString("headUrl");
						remark = ServerConfig.toResourceUrl(remark);
						record.setRemark(remark); // 抢到红包的用户头像
						record.setPaid(object.optBoolean("bestLuck")); // 是否是手气最佳
						// 存储红包领取者的账号
						record.setOrderId(object.optString("loginAccount"));
						list.add(record);
					}
				}
				HongBaoDetail detail = new HongBaoDetail();
				detail.targetId = redenvelopeId;
				detail.name = nickName;
				detail.headUrl = headUrl;
				// The amount is the value passed to openRedEnvelope, not a field of the reply.
				detail.amount = openAmount;
				detail.records = list;
				detail.receiveAmount = receiveAmount;
				detail.totalAmount = totalAmount;
				detail.totalReceiveAmount = totalReceiveAmount;
				detail.timeInterval = clickDelay;
				detail.openCount = openCount;
				detail.totalCount = totalCount;
				detail.type = type;
				detail.isMine = isMine;
				detail.isTimeout = isTimeout;
				owner.view.onRedPacketOpened(detail);
			} else {
				// Only the two flags reach the view; the other parsed fields go unused in this
				// branch.
				owner.view.showRedPacketResult(isMine, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Resources resources = owner.view.getHostContext().getResources();
			owner.view
					.showMessage(resources.getString(R.string.getHongBaoInfoFailed));
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.requestManager.remove(requestUrl);
		// A failure with no server message shows a local string; otherwise the server's
		// message is shown.
		if (!error.hasMessage()) {
			Resources resources = owner.view.getHostContext().getResources();
			owner.view
					.showMessage(resources.getString(R.string.getHongBaoInfoFailed));
		} else {
			owner.view.showMessage(error.getMessage());
		}
	}

}
