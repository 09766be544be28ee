/*
 * Callbacks for one download; onProgress gets the expected total and bytes received so far.
 */
package com.evsaza.utils.download;

import java.io.File;

public interface DownloadListener2 {
	public void onStart();
	public void onProgress(long total, long progress);
	public void onFinish(String uriStr, File file);
	public void onError(String uriStr, Exception exception);
}
