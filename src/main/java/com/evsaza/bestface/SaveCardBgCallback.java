/*
 * Finishes saving a card background. On success it builds the final URL, stores it in the cached
 * card info and the friend-circle picture, and returns it as the picUrl result. Failure closes the
 * loading dialog with a toast, and cancel only closes it.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 修改名片背景图回调
 */
class SaveCardBgCallback extends ApiCallback {
	
	/** 名片背景图路径 */
	final String picPath;
	
	/** 选择背景图的方式。1表示用系统自带的背景图，2表示用用户选择的本地图片 */
	final int mode;
	
	/** 所属SelectCardBgPicActivity */
	final SelectCardBgPicActivity activity;
	
	SaveCardBgCallback(SelectCardBgPicActivity activity, Context context, String picPath, int mode) {
		super(context);
		this.activity = activity;
		this.picPath = picPath;
		this.mode = mode;
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LoadingDialog.dismiss();
		String url = picPath;
		
		if (mode == 1) {
			// Mode 1 replaces the last .jpg with _1080.jpg; for example, bg/a.jpg becomes
			// bg/a_1080.jpg. The path must contain .jpg, otherwise the index is -1 and substring
			// throws.
			int jpgIndex = picPath.lastIndexOf(".jpg");
			url = picPath.substring(0, jpgIndex) + "_1080.jpg";
		}
		// The URL goes through toResourceUrl before each of its three uses; here it is stored with
		// setCity on the cached card info.
		LPApplicationLike.getInstance().getCardInfo().setCity(ServerConfig.toResourceUrl(url));
		FriendInfoFetcher.updateCirclePicture(LPApplicationLike.getUserName(), ServerConfig.toResourceUrl(url));
		Intent intent = new Intent();
		intent.putExtra("picUrl", ServerConfig.toResourceUrl(url));
		
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		LoadingDialog.dismiss();
	}
	
}
