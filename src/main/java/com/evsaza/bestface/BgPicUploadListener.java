/*
 * Receives the result of uploading a local picture. Unless the activity's lifecycle is marked
 * destroyed, it saves the returned URL in mode 2, or on error posts a failure toast to the UI
 * thread.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;

/**
 * 背景图上传回调
 */
class BgPicUploadListener implements ImageUploader.UploadCallback {
	
	/** 所属SelectCardBgPicActivity */
	final SelectCardBgPicActivity activity;
	
	BgPicUploadListener(SelectCardBgPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String url) {
		if (!activity.lifecycle.destroyed) {
			activity.saveCardBg(url, 2);
		}
	}

	@Override
	public void onError(String message) {
		if (!activity.lifecycle.destroyed) {
			activity.runOnUiThread(new BgPicUploadFailToast(this));
		}
	}
}
