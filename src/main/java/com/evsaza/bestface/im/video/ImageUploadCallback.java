package com.evsaza.bestface.im.video;

import com.i.a.a.o;
import com.i.a.b.n;

import org.json.JSONObject;

class ImageUploadCallback implements n {

	final VideoUploader uploader;

	ImageUploadCallback(VideoUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(String key, o info, JSONObject response) {
		// Only a non-null info whose c() is true completes the whole upload.
		if (info != null && info.c()) {
			uploader.complete();
		} else {
			uploader.notifyFailure();
		}
	}

}
