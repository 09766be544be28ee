package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.config.UploadCallback;
import com.evsaza.net.LoadingDialog;

/**
 * Receives the uploaded image URL. It is passed on only while the upload thread is not canceled.
 */
class ProgressCallback implements UploadCallback {

	final MyCommunityActivity activity;

	ProgressCallback(MyCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final String url) {
		if (!activity.uploadThread.canceled) {
			activity.startUpload(url);
		}
	}

	@Override
	public void onError(String msg) {
		// The loading dialog is dismissed on every upload error.
		LoadingDialog.dismiss();
		if (activity.uploadThread.canceled) {
		}
	}

}
