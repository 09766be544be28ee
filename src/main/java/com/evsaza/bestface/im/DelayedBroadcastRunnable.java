package com.evsaza.bestface.im;

import android.content.Context;
import android.content.Intent;

/**
 * Sends an IM request broadcast after the delay it was posted with.
 */
final class DelayedBroadcastRunnable implements Runnable {
	final Context context;
	final Intent intent;

	DelayedBroadcastRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void run() {
		context.sendBroadcast(intent);
	}
}
