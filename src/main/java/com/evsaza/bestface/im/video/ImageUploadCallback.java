package com.evsaza.bestface.im.video;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ImageUploadCallback implements UpCompletionHandler {

	final VideoUploader uploader;

	ImageUploadCallback(VideoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		// Only a non-null info whose isOK() is true completes the whole upload.
		if (info != null && info.isOK()) {
			uploader.complete();
		} else {
			uploader.notifyFailure();
		}
	}

}
