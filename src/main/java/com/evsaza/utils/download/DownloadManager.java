/*
 * Entry point for downloads: it first checks the file cache and, on a miss, hands a request to a
 * DownloadDispatcher that shares one transfer per URI. A process-wide instance with default parts
 * comes from getInstance, while the Builder fills any part left unset.
 */
package com.evsaza.utils.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class DownloadManager {

	static DownloadManager instance;
	KeyGenerator keyGenerator;
	DownloadDispatcher dispatcher;
	Downloader downloader;
	FileCache fileCache;
	boolean debug;

	public DownloadManager(Downloader downloader, KeyGenerator keyGenerator,
			FileCache fileCache, boolean debug) {
		this.downloader = downloader;
		this.keyGenerator = keyGenerator;
		this.debug = debug;
		this.fileCache = fileCache;
		this.dispatcher = new DownloadDispatcher(this, downloader);
	}

	public static DownloadManager getInstance(Context context) {
		// Double-checked locking so only the first caller builds the instance; Context arguments
		// on later calls are ignored.
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new Builder(context).build();
				}
			}
		}
		return instance;
	}

	public void download(String uriStr, DownloadListener2 l) {
		download(uriStr, null, l);
	}

	public boolean download(String uriStr, Object tag, DownloadListener2 l) {
		return download(uriStr, tag, null, l);
	}

	public boolean download(String uriStr, KeyGenerator generator,
			DownloadListener2 l) {
		return download(uriStr, null, generator, l);
	}

	public boolean download(String uriStr, Object tag, KeyGenerator generator,
			DownloadListener2 l) {
		IoUtils.assertMainThread();
		if (generator == null) {
			generator = this.keyGenerator;
		}

		// On a cache hit the listener is told at once, inside this call, and true is returned; no
		// request is made.
		File file = fileCache.getFile(uriStr, generator);
		if (file != null) {
			l.onFinish(uriStr, file);
			return true;
		}

		// The same key names the download target, so a finished download is found by the getFile
		// lookup above next time.
		String key = generator.generateKey(uriStr);
		DownloadRequest request = new DownloadRequest(this, Uri.parse(uriStr),
				tag, l, fileCache.getFilePath(key));
		dispatcher.submit(request);
		return false;
	}

	public File getCachedFile(String uri) {
		return getCachedFile(uri, (KeyGenerator) null);
	}

	public File getCachedFile(String uri, KeyGenerator generator) {
		if (generator == null) {
			generator = this.keyGenerator;
		}
		return fileCache.getFile(uri, generator);
	}

	public void cancel(String uriStr) {
		dispatcher.cancel(uriStr);
	}

	public static class Builder {
		Downloader downloader;
		KeyGenerator keyGenerator;
		FileCache fileCache;
		Boolean debug;
		Context context;

		public Builder(Context context) {
			// The application context is kept, so the shared instance does not hold on to an
			// Activity passed in.
			this.context = context.getApplicationContext();
		}

		public DownloadManager build() {
			// Defaults: MD5 keys, debug off, a disk cache and an HTTP downloader.
			if (keyGenerator == null) {
				keyGenerator = new Md5KeyGenerator();
			}
			if (debug == null) {
				debug = false;
			}
			if (fileCache == null) {
				fileCache = new DiskFileCache(context);
			}
			if (downloader == null) {
				downloader = new HttpDownloader();
			}

			return new DownloadManager(downloader, keyGenerator, fileCache,
					debug);
		}
	}
}
