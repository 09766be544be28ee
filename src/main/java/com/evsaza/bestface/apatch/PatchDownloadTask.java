/*
 * Runnable that starts one patch download. PatchManager posts it to the main thread. run sends the
 * URL, rewritten by ServerConfig.toWapUrl, to the shared DownloadManager, with PatchFileNamer for
 * the file name and PatchDownloadListener for the result.
 */
package com.evsaza.bestface.apatch;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.download.DownloadManager;

final class PatchDownloadTask implements Runnable {

	/**
	 * These fields are also read by PatchFileNamer and PatchDownloadListener for logging and for
	 * recording the downloaded version.
	 */
	final Context context;
	final String url;
	final int patchVersion;
	
	PatchDownloadTask(Context context,String url,int patchVersion) {
		this.context=context;
		this.url=url;
		this.patchVersion=patchVersion;
	}
	
	@Override
	public void run() {
		final PatchFileNamer namer=new PatchFileNamer(this);
		DownloadManager.getInstance(context)
				.download(ServerConfig.toWapUrl(url), namer, new PatchDownloadListener(this));
	}

}
