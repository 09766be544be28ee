package com.evsaza.bestface.service;

import com.i.a.a.o;
import com.i.a.b.n;

import org.json.JSONObject;

final class DelegatingNotifyingListener extends QiniuUploader.RemoveOnComplete {
		
	final n delegate;

	/**
	 * id goes to RemoveOnComplete. A null delegate only skips forwarding.
	 */
	DelegatingNotifyingListener(String id, n delegate) {
		super(id);
		this.delegate = delegate;
	}
	
	@Override
	public void a(String key, o info, JSONObject response) {
		super.a(key, info, response);
		if (delegate != null) {
			delegate.a(key, info, response);
		}
		QiniuUploader.refreshTokenOnError(info);
		QiniuUploader.reportUploadError(info);
	}
}
