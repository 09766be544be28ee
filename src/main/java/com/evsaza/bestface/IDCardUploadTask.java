package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;

import java.io.File;

/**
 * Uploads the ID card photo off the main thread and hands the result to the screen's uiHandler:
 * the server path on success, the error text on failure.
 */
class IDCardUploadTask implements Runnable {

	final UploadIDCardActivity activity;
	final File file;
	final String url;

	IDCardUploadTask(UploadIDCardActivity activity, File file, String url) {
		this.activity = activity;
		this.file = file;
		this.url = url;
	}

	@Override
	public void run() {
		ImageUploader.upload(file, url, null, new ImageUploader.UploadCallback() {
			@Override
			public void onSuccess(String imagePath) {
				activity.uiHandler.obtainMessage(IDCardUploadHandler.UPLOAD_DONE, imagePath).sendToTarget();
			}

			@Override
			public void onError(String msg) {
				activity.uiHandler.obtainMessage(IDCardUploadHandler.UPLOAD_FAILED, msg).sendToTarget();
			}
		});
	}
}
