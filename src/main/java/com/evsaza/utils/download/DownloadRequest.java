package com.evsaza.utils.download;

import android.net.Uri;

import java.io.File;

/**
 * One caller's request for a URI. Requests for the same URI share one DownloadTask, and each gets
 * the result through its own listener on the main thread.
 */
public class DownloadRequest {

	final DownloadManager manager;
	final Uri uri;
	final Object tag;
	DownloadListener2 listener;
	final String filePath;
	boolean cancelled;

	public DownloadRequest(DownloadManager manager, Uri uri, Object tag, DownloadListener2 listener,
			String filePath) {
		this.manager = manager;
		this.uri = uri;
		this.tag = tag;
		this.listener = listener;
		this.filePath = filePath;
	}

	/**
	 * Equal when they ask for the same URI with the same listener and tag.
	 */
	public boolean equals(DownloadRequest other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		return uri.equals(other.uri) && listener == other.listener
				&& (tag == null ? other.tag == null : tag.equals(other.tag));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadRequest && equals((DownloadRequest) o);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

	/**
	 * After cancel the listener hears nothing more.
	 */
	public void cancel() {
		cancelled = true;
		listener = null;
	}

	void deliverFile(File file) {
		if (!cancelled && listener != null) {
			listener.onFinish(uri.toString(), file);
		}
	}

	void deliverException(Exception exception) {
		if (!cancelled && listener != null) {
			listener.onError(uri.toString(), exception);
		}
	}

	@Override
	public String toString() {
		return "DownloadRequest{uri=" + uri + ", tag=" + tag + ", filePath=" + filePath + "}";
	}
}
