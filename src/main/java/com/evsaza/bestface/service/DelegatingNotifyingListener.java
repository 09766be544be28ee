/*
 * Completion listener tied to one upload id with a fixed delegate. It runs RemoveOnComplete's
 * handling for that id and forwards the result to the delegate when non-null. It then passes the
 * ResponseInfo to QiniuUploader's token refresh and error reporting.
 */
package com.evsaza.bestface.service;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class DelegatingNotifyingListener extends QiniuUploader.RemoveOnComplete {
		
	final UpCompletionHandler delegate;

	DelegatingNotifyingListener(String id, UpCompletionHandler delegate) {
		super(id);
		this.delegate = delegate;
	}
	
	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		super.complete(key, info, response);
		if (delegate != null) {
			delegate.complete(key, info, response);
		}
		QiniuUploader.refreshTokenOnError(info);
		QiniuUploader.reportUploadError(info);
	}
}
