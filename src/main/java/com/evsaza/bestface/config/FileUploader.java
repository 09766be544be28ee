package com.evsaza.bestface.config;

import android.content.Context;

import com.qiniu.android.storage.UpCompletionHandler;
import com.evsaza.bestface.service.QiniuUploader;

import java.util.ArrayList;

public class FileUploader {

	public static FileUploader.Uploader createUploader(Context context) {
		return new Uploader(context);
	}

	/**
	 * Result of one finished upload task. It keeps a reference to the task that produced it.
	 */
	public static class UploadedFile {
		public String url;
		public String name;
		private PostTask uploadTask;

		UploadedFile(String url, String name, PostTask uploadTask) {
			this.url = url;
			this.name = name;
			this.uploadTask = uploadTask;
		}

	}

	/**
	 * One file queued for upload. The state starts at pending and moves forward only through
	 * Uploader and the callback.
	 */
	static class PostTask {
		public PostTask(String id, String folder, String fileName, QiniuUploader.FileType type) {
			this.id = id;
			this.folder = folder;
			this.fileName = fileName;
			this.fileType = type;
		}

		int state = 1; // 1:pending, 2:posting, 3:success, 4:cancelled
		String id;
		String folder;
		String fileName;
		QiniuUploader.FileType fileType;

		public UploadedFile toUploadedFile() {
			// url takes the folder and name takes the file name with a leading slash, e.g. folder
			// "img" and file "a.jpg" give url "img" and name "/a.jpg".
			return new UploadedFile(folder, "/" + fileName, this);
		}
	}

	public interface UploadListener {
		void onProgress(FileUploader.UploadedFile uploadedFile, int current, int total);

		void onComplete(ArrayList<FileUploader.UploadedFile> uploadedFiles);

		void onCancel();

		void onError();
	}

	/**
	 * Uploads its tasks one at a time. Each completion triggers the next pending task through the
	 * shared callback.
	 */
	public static class Uploader {
		ArrayList<FileUploader.PostTask> tasks = new ArrayList<>();
		Context context;
		FileUploader.UploadListener listener;
		ArrayList<FileUploader.UploadedFile> results = new ArrayList<>();
		boolean cancelled;

		/**
		 * One callback instance serves every task of this uploader.
		 */
		private final UpCompletionHandler callback = new UploadCallback(this);

		private Uploader(Context context) {
			this.context = context;
		}

		/**
		 * Starts only the first pending task. A false result means nothing is left to post, and
		 * the callback treats that as the whole batch being done.
		 */
		final boolean uploadNext() {
			for (FileUploader.PostTask task : tasks) {
				if (task.state == 1) {
					uploadTask(task);
					return true;
				}
			}

			return false;
		}

		private void uploadTask(FileUploader.PostTask task) {
			task.state = 2;
			QiniuUploader.upload(context, task.id, task.folder, task.fileName, task.fileType, callback);
			log("post: " + task.folder + " , uploadFileName +" + task.fileName);
		}

		public void addTask(String id, String folder, String fileName, QiniuUploader.FileType type) {
			tasks.add(new FileUploader.PostTask(id, folder, fileName, type));
		}

		public void addFile(String folder, String fileName, QiniuUploader.FileType type) {
			// The task id is the current time in milliseconds. cancelUpload looks tasks up by this
			// id.
			addTask(String.valueOf(System.currentTimeMillis()), folder, fileName, type);
		}

		public void addImage(String folder, String fileName) {
			addTask(String.valueOf(System.currentTimeMillis()), folder, fileName, QiniuUploader.FileType.Image);
		}

		/**
		 * If no task has been added, nothing is posted and no listener method is called.
		 */
		public void start(FileUploader.UploadListener listener) {
			this.listener = listener;

			log("start post size : " + tasks.size());
			uploadNext();
		}

		public void cancel() {
			// Set first so that any callback arriving after this point returns without touching
			// the listener.
			cancelled = true;
			for (FileUploader.PostTask task : tasks) {
				task.state = 4;
				QiniuUploader.cancelUpload(task.id);
			}
			if (listener != null) listener.onCancel();
			// Cleared so that a second cancel does not call onCancel again.
			listener = null;
		}
	}

	static void log(String s) {
	}
}
