/*
 * Fetches a URI to a target path; the result carries either the file or an exception.
 */
package com.evsaza.utils.download;

import android.net.Uri;

import java.io.File;

public interface Downloader {

	public static class FetchResult {
		File file;
		int responseCode;
		Exception exception;
	}
	
	public FetchResult download(Uri uri, String target, DownloadTask task);

}
