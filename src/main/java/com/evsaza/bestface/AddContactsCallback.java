package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录联系人校验（validateConntacts）的回调：data.contactList 中每一项是已注册的联系人，
 * 按 userName 找到本地联系人并写入状态（type：1 可添加，3 已是好友，4 已申请）和资料；
 * 未返回的联系人保持 0（可邀请）。
 */
class AddContactsCallback extends ApiCallback {

	final AddContactsFriendActivity activity;

	AddContactsCallback(AddContactsFriendActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject data = result.optJSONObject("data");
		JSONArray list = data != null ? data.optJSONArray("contactList") : null;
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item == null) {
					continue;
				}
				String userName = item.optString("userName");
				for (ChatUser2 contact : activity.contacts) {
					if (!userName.equals(contact.getUserName())) {
						continue;
					}
					int type = item.optInt("type");
					// A recommended contact (2, set by markRecommendedContacts) that can still be
					// added stays recommended.
					if (!(type == 1 && contact.getType() == 2)) {
						contact.setType(type);
					}
					String nickName = item.optString("nickName");
					if (!TextUtils.isEmpty(nickName) && !"null".equals(nickName)) {
						contact.setEmail(nickName);
					}
					contact.setProfileUrl(ServerConfig.toResourceUrl(item.optString("headImgUrl")));
					contact.setComment(item.optString("comment"));
					contact.setInviteMessage(item.optString("inviteMessage"));
					// Divided by 10 and truncated, as for friend infos.
					contact.setPrestige(item.optInt("prestigeAmount") / 10);
					contact.setFishPond(item.optInt("fishPond"));
					contact.setUserCertified(item.optInt("certify") == 1);
					contact.setShopCertified(item.optInt("shopCertify") == 2);
					break;
				}
			}
		}
		activity.hasContacts = !activity.contacts.isEmpty();
		// setContacts sorts, stores the list in the application and the database.
		activity.adapter.setContacts(activity.contacts);
		activity.hideLoading();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// With cached contacts on screen the list stays; otherwise the reload view is shown.
		if (!activity.hasContacts) {
			activity.showLoadingRetry();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
