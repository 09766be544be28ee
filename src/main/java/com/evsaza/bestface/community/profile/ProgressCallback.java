package com.evsaza.bestface.community.profile;

import android.widget.Toast;

import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.net.LoadingDialog;

/**
 * Receives the uploaded image URL. It is saved as the circle picture only while the upload thread
 * is not cancelled.
 */
class ProgressCallback implements ImageUploader.UploadCallback {

	final MyCommunityActivity activity;

	ProgressCallback(MyCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final String url) {
		if (!activity.uploadThread.cancelled) {
			activity.updateCirclePicture(url);
		}
	}

	@Override
	public void onError(final String msg) {
		// The loading dialog is dismissed on every upload error.
		LoadingDialog.dismiss();
		if (!activity.uploadThread.cancelled) {
			// Called on the upload thread: the toast is shown on the main thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
