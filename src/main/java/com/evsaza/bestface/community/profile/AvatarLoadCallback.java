/*
 * Completes a request that saves a new background image for MyCommunityActivity. On success,
 * failure and cancel alike, the shared LoadingDialog is dismissed. Only success shows the image,
 * resolved to a full URL by ServerConfig.toResourceUrl, and stores the raw path on homePageInfo.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class AvatarLoadCallback extends ApiCallback {

	final MyCommunityActivity activity;
	final String avatarUrl;

	AvatarLoadCallback(MyCommunityActivity activity, Context context,
			String avatarUrl) {
		super(context);
		this.activity = activity;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.showToastText(e.getMessage());
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		LoadingDialog.dismiss();
		activity.backgroundImage.setImageUrl(ServerConfig
				.toResourceUrl(avatarUrl));
		// homePageInfo may still be null if the page details have not loaded; the image view is
		// updated either way.
		if (activity.homePageInfo != null) {
			activity.homePageInfo.setBackgroundImg(avatarUrl);
		}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		LoadingDialog.dismiss();
	}

}
