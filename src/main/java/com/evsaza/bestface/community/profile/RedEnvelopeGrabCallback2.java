/*
 * Handles the reply to grabRedEnvelope and picks one of three screens. A grapResult of -3 shows
 * the follow-required dialog. The detail screen with the list of receivers is shown to the
 * envelope owner when the type equals listTypeCodes[4] or the envelope has expired, and to anyone
 * when grapResult is -2 and the envelope has not expired. Every other reply opens the grab dialog
 * with flags derived from the same fields, and any exception while reading the reply is only
 * printed.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.content.res.Resources;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RedEnvelopeGrabCallback2 extends ApiCallback {
	final ProfilePresenter owner;
	final String requestUrl;
	final String userName;
	final long grabAmount;
	final long redenvelopeId;

	RedEnvelopeGrabCallback2(ProfilePresenter owner, Context context,
			String requestUrl, long redenvelopeId, long grabAmount, String nickName) {
		super(context);
		this.owner = owner;
		this.requestUrl = requestUrl;
		this.redenvelopeId = redenvelopeId;
		this.grabAmount = grabAmount;
		this.userName = nickName;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// Released before parsing, so a malformed reply cannot leave the URL registered.
		owner.requestManager.remove(requestUrl);
		try {
			response = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject data = response.optJSONObject("data");
			boolean isTimeout = data.optBoolean("isTimeout"); // 是否过期
			int grapResult = data.optInt("grapResult");
			boolean isMine = data.optBoolean("ismine"); // 是否我发的红包
			JSONObject envelopeInfo = data.optJSONObject("redenvelopeInfo");
			long clickDelay = envelopeInfo.optLong("timeInterval", 0);
			int openCount = envelopeInfo.optInt("openCount"); // 已经抢到的数量
			long receiveAmount = envelopeInfo.optLong("reciveAmount");
			long totalAmount = envelopeInfo.optLong("totalAmount");
			int totalCount = envelopeInfo.optInt("totalCount"); // 总共有多少个红包
			int type = envelopeInfo.optInt("type");
			long totalReceiveAmount = envelopeInfo.optLong("totalRecieveAmount");

			long redenvelopeId = this.redenvelopeId;
			String nickName = userName;

			// The avatar is the profile owner's, taken from the presenter rather than from the
			// reply.
			String headUrl = owner.getAvatarUrl();

			ArrayList<PaymentRecord> list = new ArrayList<PaymentRecord>();
			// Since && binds tighter than ||, the next test reads (isMine && (type matches or
			// expired)) || (grapResult == -2 && not expired), and a grapResult of -3 is checked
			// before both.
			if (grapResult == -3) {
				// 需要先关注才能领取
				owner.view.showFollowRequiredDialog();
			} else if (isMine && (type == OrderConstants.listTypeCodes[4]
					|| isTimeout)
					|| grapResult == -2 && isTimeout == false) {
				JSONArray jsonArray = data.optJSONArray("list");
				if (jsonArray != null) { // 如果记录不为空
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						PaymentRecord record = new PaymentRecord();
						// Amounts are divided by 100.0, e.g. 250 becomes 2.5.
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
				// The detail is titled with the presenter's display name; the nickName passed in
				// is used only by the grab dialog.
				String fromName = owner.getDisplayName();
				HongBaoDetail detail = new HongBaoDetail();
				detail.targetId = redenvelopeId;
				detail.name = fromName;
				detail.headUrl = headUrl;
				detail.amount = grabAmount;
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
				// Worked case: the owner's unexpired envelope of type listTypeCodes[3] with
				// grapResult -1 gives isGeneral, showOnly and showTimeout true and allowGrap
				// false; allowGrap needs a non-owner, grapResult -1, no expiry and any other type.
				boolean isGeneral = type == OrderConstants.listTypeCodes[3];
				boolean showOnly = isMine && type == OrderConstants.listTypeCodes[3];
				boolean showTimeout = !isTimeout && grapResult == -1;
				boolean allowGrap = !isMine && grapResult == -1 && !isTimeout
						&& type != OrderConstants.listTypeCodes[3];
				owner.view.showRedPacketDialog(redenvelopeId, grabAmount,
						nickName, headUrl, showOnly, isTimeout, showTimeout,
						isGeneral, allowGrap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.requestManager.remove(requestUrl);
		// When the server sent no message, a local string is shown instead.
		if (!error.hasMessage()) {
			Resources resources = owner.view.getHostContext().getResources();
			owner.view
					.showMessage(resources.getString(R.string.getHongBaoInfoFailed));
		} else {
			owner.view.showMessage(error.getMessage());
		}
	}

}
