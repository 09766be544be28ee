/*
 * Builds the local file name for a downloaded patch from the current time in milliseconds and the
 * last path segment of the URL.
 */
package com.evsaza.bestface.apatch;

import com.evsaza.utils.download.KeyGenerator;

class PatchFileNamer implements KeyGenerator{

	final PatchDownloadTask task;
	
	PatchFileNamer(PatchDownloadTask task) {
		this.task=task;
	}
	
	@Override
	public String generateKey(String rawKey) {
		final String result;
		final int pos=rawKey.lastIndexOf("/");
		// The fallback covers a URL ending in "/" and also an empty string, where pos = -1 and
		// length - 1 = -1. With no "/" at all, pos = -1 and the whole key is used. For example, at
		// 123 ms "a/p.apk" gives "123p.apk" and "a/" gives "123.apk".
		if(pos<rawKey.length()-1) {
			result=System.currentTimeMillis()+rawKey.substring(pos+1);
		} else {
			result=System.currentTimeMillis()+".apk";
		}
		return result;
	}

}
