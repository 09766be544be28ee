/*
 * Runs a looper thread that owns the DecodeHandler, so frames are decoded off the thread that
 * created the CaptureHandler.
 */
package com.evsaza.utils.scan.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
	CaptureConfig config;
	private Handler handler;
	private final CountDownLatch handlerLatch;

	DecodeThread(CaptureConfig config) {
		this.config = config;
		handlerLatch = new CountDownLatch(1);
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler; if interrupted, it may return null.
			handlerLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(config);
		// Released only after the handler exists, so waiting callers always see it set.
		handlerLatch.countDown();
		Looper.loop();
	}
}
