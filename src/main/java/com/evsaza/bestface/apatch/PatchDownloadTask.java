package com.evsaza.bestface.apatch;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.download.DownloadManager;

final class PatchDownloadTask implements Runnable {

	final Context context;
	final String url;
	final int patchVersion;
	
	PatchDownloadTask(Context context1,String url1,int patchVersion1) {
		this.context=context1;
		this.url=url1;
		this.patchVersion=patchVersion1;
	}
	
	@Override
	public void run() {
		final PatchFileNamer namer=new PatchFileNamer(this);
		DownloadManager.getInstance(context)
				.download(ServerConfig.toWapUrl(url), namer, new PatchDownloadListener(this));
	}

}
