/*
 * Passes download events for one chat video message to the list row that shows it, and records
 * download state in DownloadStateManager. The row is held weakly and is updated only while it
 * still shows the same message. A collected or rebound row is skipped, while the state map is
 * still written.
 */
package com.evsaza.bestface.im.video;

import com.evsaza.bestface.friendlist.VideoMessageHolder;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.utils.download.DownloadListener2;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoDownloadCallback implements DownloadListener2 {

	final String url;
	WeakReference<VideoMessageHolder> holderRef;
	final ChatMessage message;

	public VideoDownloadCallback(ChatMessage msg, String videoUrl,
			VideoMessageHolder holder) {
		holderRef = new WeakReference<VideoMessageHolder>(holder);
		this.message = msg;
		holder.getProgressView().setTag(msg);
		this.url = videoUrl;
	}

	@Override
	public void onError(String path, Exception e) {
		DownloadStateManager.getInstance().markFailed(path);
		VideoMessageHolder theHolder = getHolder();
		if (theHolder != null) {
			theHolder.onDownloadFailed(path);
		}
	}

	@Override
	public void onProgress(long downloaded, long total) {
		VideoMessageHolder theHolder = getHolder();
		if (theHolder != null) {
			theHolder.updateProgress(downloaded, total);
		}
		DownloadStateManager.getInstance().markCompleted(url, downloaded, total);
	}

	private VideoMessageHolder getHolder() {
		VideoMessageHolder holder = holderRef.get();
		if (holder == null) {
			return null;
		}
		// Compares by identity: once the row is bound to another message object, events from this
		// download no longer reach it.
		if (holder.getMessage() != message) {
			return null;
		}
		return holder;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish(String path, File file) {
		DownloadStateManager.getInstance().markDownloading(path);
		VideoMessageHolder theHolder = getHolder();
		if (theHolder != null) {
			theHolder.onFileReady(path, file);
		}
	}

}
