/*
 * Receives remote results and events through the IRemoteCallBack stub and posts each to
 * BinderPoolClient as a task; results reach the listener as onSuccess, events as onFailure.
 */
package com.evsaza.bestface.service.client;

import android.os.Bundle;

import com.evsaza.bestface.IRemoteCallBack;

public class BinderPoolCallback extends IRemoteCallBack.Stub {
	ResultCallback listener;

	public BinderPoolCallback(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void dispatchResult(final int resultCode, final Bundle bundle,
			int requestId) {
		BinderPoolClient.post(new OnResultTask(this, resultCode, bundle,
				requestId));
	}

	@Override
	public void dispatchEvent(final int code, final Bundle bundle, int requestId) {
		BinderPoolClient.post(new OnEventTask(this, code, bundle, requestId));
	}

	/**
	 * Queued tasks read this field when they run, so tasks already posted are dropped too.
	 */
	public void clearListener() {
		this.listener = null;
	}

}
