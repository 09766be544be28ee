/*
 * IOException used for download failures; the three-argument form puts the HTTP response code, URI
 * and server message into the text.
 */
package com.evsaza.utils.download;

import android.net.Uri;

import java.io.IOException;

public class DownloadException extends IOException {

	public DownloadException(int responseCode, Uri uri, String message) {
		this("download exception : responseCode = " + responseCode + " uri = "
				+ uri + " message = " + message);
	}

	public DownloadException(String message) {
		super(message);
	}

}
