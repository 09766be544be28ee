package com.evsaza.utils;

/**
 * 日志工具：在 {@link com.evsaza.utils.Logger} 之上增加耗时日志
 */
public class LogUtils extends com.evsaza.utils.Logger {

	/**
	 * 输出从 startTime 到现在的耗时（毫秒）
	 */
	public static void logCost(String tag, String message, long startTime) {
		if (DEBUG) {
			android.util.Log.d(tag == null ? "BestFace" : tag, message + " cost "
					+ (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * LogUtils.Logger 与 {@link com.evsaza.utils.Logger} 为同一日志接口
	 */
	public static class Logger extends com.evsaza.utils.Logger {
	}
}
