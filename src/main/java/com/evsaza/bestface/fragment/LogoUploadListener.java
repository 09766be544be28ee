/*
 * Receives the image uploader's result for a new logo, but only while the upload thread is not
 * cancelled. Success wraps the returned path in a GoodImage for updateShopLogo, and an error posts
 * what 1 and closes the dialog.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.model.GoodsDetail.GoodImage;

/**
 * 上传图片的回调
 */
class LogoUploadListener implements ImageUploader.UploadCallback {

	final EditShopInfoFragment fragment;
	
	LogoUploadListener(EditShopInfoFragment f) {
		fragment = f;
	}
	
	
	@Override
	public void onSuccess(String path) {
		if (!fragment.uploadThread.cancelled) {
			GoodImage info = new GoodImage();
			info.url = path;
			fragment.updateShopLogo(info);
		}
	}

	@Override
	public void onError(String message) {
		if (!fragment.uploadThread.cancelled) {
			fragment.handler.sendEmptyMessage(1);
			LoadingDialog.dismiss();
		}
	}
}
