package com.evsaza.utils.download;

import android.os.Looper;

import java.io.Closeable;
import java.io.IOException;

/**
 * 下载模块的 IO 与线程检查
 */
class IoUtils {

	static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * 只允许在主线程调用
	 */
	static void assertMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("must be called on the main thread");
		}
	}
}
