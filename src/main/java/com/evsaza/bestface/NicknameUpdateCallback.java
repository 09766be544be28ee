package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of saving the name on the personal step. On success the user and card keep the name and
 * the guide opens the industry step; its OK result (request code 10) closes the personal step.
 */
class NicknameUpdateCallback extends ApiCallback {

	final RegistGuidePersonalInfoActivity activity;
	final String nickname;

	NicknameUpdateCallback(RegistGuidePersonalInfoActivity activity, Context context, String nickname) {
		super(context);
		this.activity = activity;
		this.nickname = nickname;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		activity.userInfo.setNickname(nickname);
		if (activity.cardInfo != null) {
			activity.cardInfo.setNickname(nickname);
		}
		FriendInfoFetcher.updateNickName(LPApplicationLike.getUserName(), nickname);
		ActivityLauncher.startForResult(activity, RegistGuideIndustryInfoActivity.class, null, 10);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (error != null && error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}
}
