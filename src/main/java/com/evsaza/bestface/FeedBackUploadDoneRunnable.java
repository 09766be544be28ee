/*
 * Runs on the UI thread after the last upload succeeds and tells the feedback activity that all
 * uploads are done.
 */
package com.evsaza.bestface;

class FeedBackUploadDoneRunnable implements Runnable {
	FeedBackUploadDoneRunnable(FeedBackUploadCallback feedbackUploadCallback) {
		uploader=feedbackUploadCallback;
	}

	final FeedBackUploadCallback uploader;

	@Override
	public void run() {
		uploader.activity.onUploadFinished();
	}
}
