package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 分享到生意圈的结果：成功后提示并关闭页面，失败时显示服务端的提示。
 */
class ShareToBusinessCircleListener extends ApiCallback {

	final ShareToBusinessCircleActivity activity;

	ShareToBusinessCircleListener(ShareToBusinessCircleActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (error != null && error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}
}
