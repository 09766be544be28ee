/*
 * Uploads feedback images one at a time. Each success records the returned URL in the activity's
 * uploadedUrls, then compresses and uploads the next path from pendingPaths with this same
 * callback; once none remain, FeedBackUploadDoneRunnable is posted to the UI thread. An error
 * posts FeedBackUploadFailRunnable instead. After the activity's uploadTask is cancelled, results
 * are ignored and the chain stops.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.List;

class FeedBackUploadCallback implements ImageUploader.UploadCallback {
		FeedBackUploadCallback(FeedBackActivity feedbackActivity, List list) {
			activity = feedbackActivity;
			// The list is consumed from the front, one entry per successful upload.
			pendingPaths = list;
		}

		final FeedBackActivity activity;
		final List pendingPaths;

		@Override
		public void onSuccess(String url) {
			if (!activity.uploadTask.cancelled) {
				activity.uploadedUrls.add(url);
				if (pendingPaths.size() == 0) {
					activity.runOnUiThread(new FeedBackUploadDoneRunnable(this));
				} else {
					// Compress the next pending image, then upload it with this callback
					String path = FileUtils.toLocalPath((String) pendingPaths.remove(0));
					// The path is compressed with the arguments 80 and 800 and with the rotation
					// read from the file, and the compressed file is what gets uploaded.
					path = ImageSaver.compress(activity, path, 80, 800,
							ImageSaver.readDegree(path));
					// The current session id is appended to the upload URL as ;jsessionid=.
					ImageUploader
							.upload(new File(path),
									ServerConfig.toApiUrl("/ass/any/files/upload.json")
											+ ";jsessionid="
											+ LPApplicationLike.getSessionId(),
									null, this);
				}
			}

		}

		@Override
		public void onError(String path) {
			if (!activity.uploadTask.cancelled) {
				activity.runOnUiThread(new FeedBackUploadFailRunnable(this));
			}

		}
	}
