/*
 * Uploads files in two ways. An Uploader queues PostTasks and sends them one at a time through
 * QiniuUploader. A single UploadCallback serves all of them: it marks each finished task, reports
 * progress and starts the next pending one, so the listener hears about the whole batch through
 * UploadListener. The static upload method instead posts one file as a multipart HTTP request on
 * the calling thread and hands the parsed JSON back on the main thread. Tasks move through the
 * integer states kept in PostTask, and cancel moves every task to the cancelled state and silences
 * later callbacks.
 */
package com.evsaza.bestface.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.storage.UpCompletionHandler;
import com.evsaza.bestface.service.QiniuUploader;
import com.evsaza.net.RequestError;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileUploader {

	public static FileUploader.Uploader createUploader(Context context) {
		return new Uploader(context);
	}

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

		/**
		 * Each call builds a new object whose url field holds the folder and whose name holds the
		 * file name with a leading slash.
		 */
		public UploadedFile toUploadedFile() {
			return new UploadedFile(folder, "/" + fileName, this);
		}
	}

	public interface UploadListener {
		void onProgress(FileUploader.UploadedFile uploadedFile, int current, int total);

		void onComplete(ArrayList<FileUploader.UploadedFile> uploadedFiles);

		void onCancel();

		void onError();
	}

	public static class Uploader {
		/**
		 * Kept in insertion order, and uploadNext picks the earliest task still pending, so tasks
		 * upload in the order they were added.
		 */
		ArrayList<FileUploader.PostTask> tasks = new ArrayList<>();
		Context context;
		FileUploader.UploadListener listener;
		/**
		 * Gets one entry per successful task from UploadCallback and is handed as is to
		 * onComplete.
		 */
		ArrayList<FileUploader.UploadedFile> results = new ArrayList<>();
		/**
		 * Once true, UploadCallback returns at once for every later completion.
		 */
		boolean cancelled;

		/**
		 * One handler serves every task of this uploader.
		 */
		private final UpCompletionHandler callback = new UploadCallback(this);

		private Uploader(Context context) {
			this.context = context;
		}

		/**
		 * Starts the first pending task and returns true, or returns false when none is left;
		 * UploadCallback treats false as the end of the batch.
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
			// The task is marked posting before the call, so a later uploadNext cannot pick it
			// again.
			task.state = 2;
			QiniuUploader.upload(context, task.id, task.folder, task.fileName, task.fileType, callback);
			log("post: " + task.folder + " , uploadFileName +" + task.fileName);
		}

		public void addTask(String id, String folder, String fileName, QiniuUploader.FileType type) {
			tasks.add(new FileUploader.PostTask(id, folder, fileName, type));
		}

		/**
		 * The id comes from the clock, so files added within the same millisecond get the same id.
		 */
		public void addFile(String folder, String fileName, QiniuUploader.FileType type) {
			addTask(String.valueOf(System.currentTimeMillis()), folder, fileName, type);
		}

		public void addImage(String folder, String fileName) {
			addTask(String.valueOf(System.currentTimeMillis()), folder, fileName, QiniuUploader.FileType.Image);
		}

		/**
		 * With no tasks added, uploadNext finds nothing and no listener method is ever called.
		 */
		public void start(FileUploader.UploadListener listener) {
			this.listener = listener;

			log("start post size : " + tasks.size());
			uploadNext();
		}

		/**
		 * Marks every task cancelled, finished ones included, and asks QiniuUploader to cancel
		 * each id. The listener gets onCancel once and is then dropped, so no later callback
		 * reaches it.
		 */
		public void cancel() {
			cancelled = true;
			for (FileUploader.PostTask task : tasks) {
				task.state = 4;
				QiniuUploader.cancelUpload(task.id);
			}
			if (listener != null) listener.onCancel();
			listener = null;
		}
	}

	static void log(String s) {
	}

	/**
	 * Result of upload: the response's result object, or the whole response when it has no
	 * envelope.
	 */
	public interface OnResponseListener {
		void onResponse(JSONObject json);
	}

	/**
	 * Implemented by upload listeners that handle failures themselves.
	 */
	public interface OnErrorListener {
		void onError(Exception e);
	}

	/**
	 * 上传文件到文件服务（multipart，文件字段 userfile，headers 同时作为请求头）。阻塞调用，在工作线程中
	 * 使用；结果在主线程回调。响应为 {"success","result"} 时 success 为 true 才算成功，成功给出 result。
	 * 失败时实现了 OnErrorListener 的 listener 收到 onError，其余的收到空对象的 onResponse。
	 */
	public static void upload(File file, String url, HashMap<String, String> headers,
			final OnResponseListener listener) {
		JSONObject result = null;
		Exception error = null;
		try {
			result = postFile(file, url, headers);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		// The upload has already run by this point; without a listener only the result is
		// discarded.
		if (listener == null) {
			return;
		}
		// These are copied into final locals so the anonymous Runnable can capture them.
		final JSONObject response = result;
		final Exception failure = error;
		// The network work above ran on the calling thread, and only the callback moves to the
		// main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure == null) {
					listener.onResponse(response);
				} else if (listener instanceof OnErrorListener) {
					((OnErrorListener) listener).onError(failure);
				} else {
					listener.onResponse(new JSONObject());
				}
			}
		});
	}

	private static JSONObject postFile(File file, String strUrl, HashMap<String, String> headers) throws Exception {
		// The timestamp makes the boundary differ per request, and the same string closes the body
		// below.
		String boundary = "----bestface" + System.currentTimeMillis();
		HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Each extra header goes through addRequestProperty, which keeps any value already set
		// under that name.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				con.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		DataOutputStream os = new DataOutputStream(con.getOutputStream());
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Writes a single form part: its header names the field userfile and gives the file's
			// own name, a blank line follows, then the raw file bytes are copied in 4096-byte
			// chunks, and the closing boundary ends the body.
			os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userfile\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			os.flush();
		} finally {
			if (in != null) in.close();
			os.close();
		}
		// Any status other than 200 counts as a failure, so upload reports an error and the body
		// is never parsed.
		int status = con.getResponseCode();
		if (status != 200) {
			throw new IOException("upload failed: HTTP " + status);
		}
		InputStream body = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = body.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			body.close();
		}
		// Example: {"success":true,"result":{"url":"a"}} returns {"url":"a"}.
		// {"success":false,"result":{"errorCode":7,"msg":"m"}} throws a business RequestError with
		// code 7 and message m. {"url":"a"} has no envelope and is returned whole.
		JSONObject json = new JSONObject(out.toString("UTF-8"));
		JSONObject result = json.optJSONObject("result");
		// A response with no success key, or with no result object, is returned unchanged even
		// when success is false.
		if (!json.has("success") || result == null) {
			return json;
		}
		if (!json.optBoolean("success")) {
			RequestError error = new RequestError();
			error.setType(RequestError.TYPE_BUSINESS);
			error.setCode(result.optInt("errorCode"));
			error.setMessage(result.optString("msg"));
			throw error;
		}
		return result;
	}
}
