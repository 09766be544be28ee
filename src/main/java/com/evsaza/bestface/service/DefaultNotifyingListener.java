package com.evsaza.bestface.service;

import com.i.a.a.o;
import com.i.a.b.n;

import org.json.JSONObject;

final class DefaultNotifyingListener extends QiniuUploader.RemoveOnComplete {
	
		
	n delegate;

	@Override
	public void a(String key, o info, JSONObject response) {
		// The superclass handling runs first, then the optional delegate, then token refresh and
		// error reporting.
		super.a(key, info, response);
		if (delegate != null) {
			delegate.a(key, info, response);
		}
        QiniuUploader.refreshTokenOnError(info);
		QiniuUploader.reportUploadError(info);
	}

	protected DefaultNotifyingListener() {
		super(null);
	}
}
