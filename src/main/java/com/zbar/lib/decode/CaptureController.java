package com.zbar.lib.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面的无操作计时：一段时间内没有扫码活动则关闭界面，以免摄像头一直开着
 */
public final class CaptureController {

	/** 无操作超过 5 分钟关闭界面 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishRunnable finishRunnable;

	public CaptureController(Activity activity) {
		finishRunnable = new FinishRunnable(activity);
		onActivity();
	}

	/**
	 * 有扫码活动，重新计时
	 */
	public void onActivity() {
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}

	private static final class FinishRunnable implements Runnable {
		private final Activity activity;

		FinishRunnable(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
