package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of saving the uploaded avatar on the personal step. On success the user and card keep
 * the full image URL and the avatar view shows it.
 */
class AvatarUpdateCallback extends ApiCallback {

	final RegistGuidePersonalInfoActivity activity;
	final GoodsDetail.GoodImage avatarInfo;

	AvatarUpdateCallback(RegistGuidePersonalInfoActivity activity, Context context,
			GoodsDetail.GoodImage avatarInfo) {
		super(context);
		this.activity = activity;
		this.avatarInfo = avatarInfo;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		LoadingDialog.dismiss();
		String imageUrl = ServerConfig.toResourceUrl(avatarInfo.url);
		// UserProfile2 keeps the avatar URL under pinyin, as the account screen stores it.
		activity.userInfo.setPinyin(imageUrl);
		if (activity.cardInfo != null) {
			activity.cardInfo.setHeadImgUrl(imageUrl);
		}
		FriendInfoFetcher.updateProfile(LPApplicationLike.getUserName(), null, imageUrl);
		activity.avatarView.setImageUrl(imageUrl);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		if (error != null && error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		LoadingDialog.dismiss();
	}
}
