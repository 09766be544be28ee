/*
 * Downloads a URI over HttpURLConnection into a temporary file beside the target, posting progress
 * after each read, then renames it to the target. Failures come back inside the FetchResult
 * instead of being thrown. setDispatcher must be called first, since progress goes through the
 * dispatcher.
 */
package com.evsaza.utils.download;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader implements Downloader {

	DownloadDispatcher dispatcher;

	public void setDispatcher(DownloadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	protected HttpURLConnection openConnection(Uri uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString())
				.openConnection();
		// Timeouts: 15 seconds to connect, 20 seconds between reads.
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(20 * 1000);
		return conn;
	}

	@Override
	public FetchResult download(Uri uri, String target, DownloadTask task) {
		
		FetchResult ret = new FetchResult();
		InputStream is = null;
		FileOutputStream os = null;
		try {
			HttpURLConnection conn = openConnection(uri);
			is = conn.getInputStream();
			final int respCode = conn.getResponseCode();
			// Any status of 300 or more becomes a DownloadException carrying the code, and no file
			// is written.
			if (respCode >= 300) {
				ret.exception  = new DownloadException(respCode, uri, conn.getResponseMessage());
				ret.responseCode = respCode;
				return ret;
			}
			ret.responseCode = respCode;
			
			// getContentLength gives -1 when the server sends no length, and that value is passed
			// on as total.
			final long total = conn.getContentLength();
			File tempFile = com.evsaza.utils.file.FileUtils.createFile(getTempPath(target));
			os = new FileOutputStream(tempFile);
			// 1024 << 2 is 4096 bytes per read; if each read fills the buffer, a 10,000-byte body
			// posts progress 4096, 8192 and 10000.
			final int BUFFER_SIZE = 1024 << 2;
			byte[] buf = new byte[BUFFER_SIZE];
			int len, progress = 0;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
				progress += len;
				dispatcher.postProgress(new ProgressUpdate(task, total, progress));
			}
			os.flush();
			
			File file = new File(target);
			tempFile.renameTo(file);
			ret.file = file;
		} catch (IOException e) {
			e.printStackTrace();
			ret.exception = e;
			ret.file = null;
		} finally {
			IoUtils.close(os);
			IoUtils.close(is);
		}

		return ret;
	}
	
	private String getTempPath(String target) {
		return target + ".temp";
	}

	static class ProgressUpdate {
		long total;
		long progress;
		DownloadTask task;
		public ProgressUpdate(DownloadTask task, long total, long progress) {
			super();
			this.task = task;
			this.total = total;
			this.progress = progress;
		}
		
		
	}
}
