package com.evsaza.bestface.im.video;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class VideoUploadCallback implements UpCompletionHandler {

	final VideoUploader uploader;

	VideoUploadCallback(VideoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		// Only a non-null info whose isOK() is true moves on to the image upload.
		if (info != null && info.isOK()) {
			uploader.uploadImage();
		} else {
			uploader.notifyFailure();
		}
	}
}
