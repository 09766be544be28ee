package com.evsaza.bestface;

import android.os.Handler;

import com.evsaza.bestface.config.ImageUploader;

import java.io.File;

/**
 * Uploads the cropped avatar off the main thread and hands the result to the handler: the server
 * path on success, the error text on failure.
 */
class AvatarUploadTask implements Runnable {

	final RegistGuidePersonalInfoActivity activity;
	final Handler handler;
	final File file;
	final String url;

	AvatarUploadTask(RegistGuidePersonalInfoActivity activity, Handler handler, File file, String url) {
		this.activity = activity;
		this.handler = handler;
		this.file = file;
		this.url = url;
	}

	@Override
	public void run() {
		ImageUploader.upload(file, url, null, new ImageUploader.UploadCallback() {
			@Override
			public void onSuccess(String imagePath) {
				handler.obtainMessage(UploadHandler.UPLOAD_DONE, imagePath).sendToTarget();
			}

			@Override
			public void onError(String msg) {
				handler.obtainMessage(UploadHandler.UPLOAD_FAILED, msg).sendToTarget();
			}
		});
	}
}
