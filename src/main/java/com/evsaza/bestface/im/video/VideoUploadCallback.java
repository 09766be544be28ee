package com.evsaza.bestface.im.video;

import com.i.a.a.o;
import com.i.a.b.n;

import org.json.JSONObject;

class VideoUploadCallback implements n {

	final VideoUploader uploader;

	VideoUploadCallback(VideoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(String key, o info, JSONObject response) {
		// Only a non-null info whose c() is true moves on to the image upload.
		if (info != null && info.c()) {
			uploader.uploadImage();
		} else {
			uploader.notifyFailure();
		}
	}
}
