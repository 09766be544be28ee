/*
 * Handles the server reply to a logo update request. Each outcome dismisses the loading dialog. A
 * failure toasts the error message, and a success posts the GoodImage to the fragment's handler as
 * what 2, where LogoUpdateHandler applies it.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.os.Message;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.model.GoodsDetail.GoodImage;

import org.json.JSONObject;

/**
 * 上传店铺logo的回调
 */
class LogoUploadCallback extends ApiCallback {
	
	final GoodImage info;
	final EditShopInfoFragment fragment;
	
	LogoUploadCallback(EditShopInfoFragment f, Context ctx, GoodImage i) {
		super(ctx);
		fragment = f;
		info = i;
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		fragment.showToastText((CharSequence) error.getMessage());
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LoadingDialog.dismiss();
		// Posting through the handler runs the view update on the handler's looper thread.
		Message message = new Message();
		message.what = 2;
		message.obj = info;
		fragment.handler.sendMessage(message);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		LoadingDialog.dismiss();
	}
}
