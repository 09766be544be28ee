package com.evsaza.bestface.apatch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ScreenOffWaiter: at the first screen-off it unregisters itself and tells the
 * callback, which ends the process so the installed patch loads at the next start.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final ApatchResultService.ScreenOffWaiter waiter;
	final ApatchResultService.ScreenOffWaiter.RestartCallback callback;

	ScreenOffReceiver(ApatchResultService.ScreenOffWaiter waiter,
			ApatchResultService.ScreenOffWaiter.RestartCallback callback) {
		this.waiter = waiter;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			return;
		}
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.onScreenOff();
		}
	}
}
