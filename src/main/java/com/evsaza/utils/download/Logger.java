/*
 * Static logging under the tag "DownloadManager", switched by the enabled flag; every line names
 * the current thread, then the method when one is given, then the message.
 */
package com.evsaza.utils.download;

import android.util.Log;

public class Logger {
	
	static final String TAG = DownloadManager.class.getSimpleName();
	
	static boolean enabled = true;
	
	public static void debug(String method, String message) {
		if(enabled) {
			Log.d(TAG, buildMessage(method, message));
		}
	}
	
	public static void  warn(String method, String message) {
		if(enabled) {
			Log.w(TAG, buildMessage(method, message));
		}
	}
	
	/**
	 * debug("cancel", "x") on the main thread logs "Thread = main Method = cancel message = x".
	 */
	private static String buildMessage(String method, String message) {
		StringBuilder builder = new StringBuilder();
		builder.append("Thread = ").append(Thread.currentThread().getName());
		if(method != null) {
			builder.append(" Method = ").append(method);
		}
		builder.append(" message = ").append(message);
		return builder.toString();
	}
	
}
