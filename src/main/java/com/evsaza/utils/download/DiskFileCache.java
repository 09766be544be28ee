/*
 * Stores downloaded files in a "file_cache" folder under the app's external cache directory,
 * creating it when missing. Lookups turn a URI into a file name through the supplied KeyGenerator.
 */
package com.evsaza.utils.download;

import android.content.Context;

import java.io.File;

public class DiskFileCache implements FileCache {

	File cacheDir;
	Context context;

	public DiskFileCache(Context context) {
		this.context = context;
		this.cacheDir = getCacheDir();

	}

	public File getCacheDir() {
		ensureCacheDir();
		return this.cacheDir;
	}

	private void ensureCacheDir() {
		if (cacheDir == null) {
			cacheDir = new File(context.getExternalCacheDir(), "file_cache");
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	@Override
	public File getFile(String uriStr, KeyGenerator keyGenerator) {
		ensureCacheDir();
		String fileName = keyGenerator.generateKey(uriStr);
		File file = new File(cacheDir, fileName);
		// A zero-length file counts as a miss and yields null.
		return (file.exists() && file.length() != 0) ? file : null;
	}
	
	@Override
	public String getFilePath(String uriStr) {
		return cacheDir + "/" + uriStr;
	}

}
