/*
 * Hands the outcome of an image upload to the activity's handler. Success sends what 2 with the
 * URL, and an error sends what equal to currentPage, which UpgradeAvatarHandler shows as a failure
 * toast.
 */
package com.evsaza.bestface;

import android.os.Message;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;

class ImageUploadCallback implements ImageUploader.UploadCallback {
	final UpgradeMultiChatDetailActivity activity;
	
	ImageUploadCallback(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String imgUrl) {
		// If the worker was cancelled, no message is sent and the loading dialog is not dismissed
		// here.
		if (activity.worker.cancelled) {
			return; // canceled
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = imgUrl;
		activity.handler.sendMessage(msg);
		LoadingDialog.dismiss();
	}

	@Override
	public void onError(String msg) {
		if (activity.worker.cancelled) {
			return; // canceled
		}
		activity.handler.sendEmptyMessage(activity.currentPage);
		LoadingDialog.dismiss();
	}
}
