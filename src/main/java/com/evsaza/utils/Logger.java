package com.evsaza.utils;

import android.util.Log;

/**
 * 应用日志输出，仅在调试模式下输出
 */
public class Logger {

	/** 调试模式：输出日志；非调试模式下失败请求会上报统计平台 */
	public static boolean DEBUG = true;

	private static final String DEFAULT_TAG = "BestFace";

	protected static String tagOf(Class<?> clazz) {
		return clazz == null ? DEFAULT_TAG : clazz.getSimpleName();
	}

	public static void log(Class<?> clazz, String message) {
		if (DEBUG) {
			Log.i(tagOf(clazz), String.valueOf(message));
		}
	}

	public static void debug(Class<?> clazz, String message) {
		if (DEBUG) {
			Log.d(tagOf(clazz), String.valueOf(message));
		}
	}

	public static void d(Class<?> clazz, String message) {
		debug(clazz, message);
	}

	public static void error(Class<?> clazz, String message) {
		Log.e(tagOf(clazz), String.valueOf(message));
	}
}
