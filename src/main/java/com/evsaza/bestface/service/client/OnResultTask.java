/*
 * Runnable queued for each dispatched result; it calls onSuccess when run, and skips the call if
 * the listener was cleared before then.
 */
package com.evsaza.bestface.service.client;

import android.os.Bundle;

class OnResultTask implements Runnable {
	final BinderPoolCallback outer;
	final int code;
	final Bundle data;
	final int requestId;

	OnResultTask(BinderPoolCallback outer, int code, Bundle data, int requestId) {
		this.outer = outer;
		this.code = code;
		this.data = data;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		if (outer.listener != null) {
			outer.listener.onSuccess(code, data, requestId);
		}
	}
}
