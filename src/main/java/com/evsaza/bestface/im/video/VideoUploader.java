/*
 * Uploads a video file and then its cover image under one key, and reports a single result to an
 * UploadListener. upload checks the stored token first. If a token is needed, ConfigFetchCallback
 * fetches and saves new tokens and then calls uploadVideo. Each step's callback starts the next
 * one: VideoUploadCallback calls uploadImage, ImageUploadCallback calls complete, and a failed
 * step ends in notifyFailure.
 */
package com.evsaza.bestface.im.video;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.QiniuUploader;

import java.io.File;

public class VideoUploader {

	final String imagePath;
	final String videoPath;
	final Context context;
	final String key;
	UploadListener listener;
	String imageUrl;
	String videoUrl;

	public VideoUploader(Context context, String key, String videoPath,
			String imagePath) {
		this.videoPath = videoPath;
		this.imagePath = imagePath;
		// The application context is stored, so the caller's context is not kept alive through the
		// async callbacks.
		this.context = context.getApplicationContext();
		this.key = key;
	}

	public void upload(UploadListener listener) {
		this.listener = listener;
		String token = PrefsStore.getQNVideoToken(context);
		if (QiniuUploader.needsToken(context) || TextUtils.isEmpty(token)) {
			ConfigFetchCallback callback = new ConfigFetchCallback(this, context);
			QiniuUploader.fetchUploadToken(context, false, callback);
			return;
		}
		uploadVideo();
	}

	final void uploadVideo() {
		File videoFile = new File(videoPath);
		String videoName = videoFile.getName();
		// The public URL is taken from the file name before the upload starts. Both URLs are
		// therefore set by the time complete builds the UploadResult.
		videoUrl = QiniuUploader.getVideoUrl(videoName);
		QiniuUploader.upload(context, key, videoPath, videoName,
				QiniuUploader.FileType.Video, new VideoUploadCallback(this));
	}

	final void uploadImage() {
		File imageFile = new File(imagePath);
		String imageName = imageFile.getName();
		imageUrl = ServerConfig.toCdnUrl("/" + imageName);
		QiniuUploader.upload(context, key, imagePath, imageName,
				QiniuUploader.FileType.Image, new ImageUploadCallback(this));
	}

	final void complete() {
		if (listener != null) {
			listener.onSuccess(new UploadResult(videoPath, imagePath, videoUrl,
					imageUrl));
		}
	}

	final void notifyFailure() {
		if (listener != null) {
			listener.onFailure();
		}
	}

	public static interface UploadListener {

		public void onFailure();

		public void onSuccess(UploadResult result);

	}

	public static class UploadResult {

		public String videoPath;
		public String imagePath;
		public String videoUrl;
		public String imageUrl;

		public UploadResult(String videoPath, String imagePath,
				String videoUrl, String imageUrl) {
			this.videoPath = videoPath;
			this.imagePath = imagePath;
			this.videoUrl = videoUrl;
			this.imageUrl = imageUrl;
		}
	}
}
