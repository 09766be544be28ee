/*
 * Runs on the UI thread after an upload error: it closes the shared loading dialog and shows the
 * publish_fail toast.
 */
package com.evsaza.bestface;

import com.evsaza.net.LoadingDialog;

class FeedBackUploadFailRunnable implements Runnable {
	FeedBackUploadFailRunnable(FeedBackUploadCallback feedbackUploadCallback) {
		uploader=feedbackUploadCallback;
	}

	final FeedBackUploadCallback uploader;

	@Override
	public void run() {
		LoadingDialog.dismiss();
		uploader.activity.showToastResId(R.string.publish_fail);
	}
}
