/*
 * Runnable queued for each dispatched event; when run, it reports the event to the current
 * listener as onFailure with the same code, bundle and request id.
 */
package com.evsaza.bestface.service.client;

import android.os.Bundle;

class OnEventTask implements Runnable {
	final BinderPoolCallback outer;
	final int code;
	final Bundle data;
	final int requestId;

	OnEventTask(BinderPoolCallback outer, int code, Bundle data, int requestId) {
		this.outer = outer;
		this.code = code;
		this.data = data;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		if (outer.listener != null) {
			outer.listener.onFailure(code, data, requestId);
		}
	}
}
