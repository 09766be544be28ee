package com.evsaza.bestface;

import com.evsaza.bestface.config.FileUploader;
import com.evsaza.net.LoadingDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of one image upload of ContentSendActivity. The uploaded URL (fileList[0].url) is
 * collected; the remaining queue is uploaded next on a worker thread, and once it is empty the
 * post is published. A cancelled upload (the loading dialog's UploadThread) stops the chain.
 */
class ContentSendUploadListener implements FileUploader.OnResponseListener,
		FileUploader.OnErrorListener {

	final ContentSendActivity activity;
	final List<String> imagePathQueue;

	ContentSendUploadListener(ContentSendActivity activity, List<String> imagePathQueue) {
		this.activity = activity;
		this.imagePathQueue = imagePathQueue;
	}

	@Override
	public void onResponse(JSONObject json) {
		if (activity.uploadThread == null || activity.uploadThread.cancelled) {
			return;
		}
		JSONArray files = json.optJSONArray("fileList");
		JSONObject file = files != null ? files.optJSONObject(0) : null;
		String url = file != null ? file.optString("url") : "";
		if (url.length() == 0) {
			onError(null);
			return;
		}
		activity.uploadedImageUrls.add(url);
		if (imagePathQueue.isEmpty()) {
			LoadingDialog.dismiss();
			activity.publishContent();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.uploadNextImage(imagePathQueue);
				}
			}).start();
		}
	}

	@Override
	public void onError(Exception e) {
		if (activity.uploadThread == null || activity.uploadThread.cancelled) {
			return;
		}
		LoadingDialog.dismiss();
		activity.showToastResId(R.string.publish_fail);
	}
}
