/*
 * Upload completion listener built with a null id, whose optional delegate can be set after
 * construction. It runs RemoveOnComplete's handling, then the delegate if set, then
 * QiniuUploader's token refresh and error report.
 */
package com.evsaza.bestface.service;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class DefaultNotifyingListener extends QiniuUploader.RemoveOnComplete {
	
		
	UpCompletionHandler delegate;

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		super.complete(key, info, response);
		if (delegate != null) {
			delegate.complete(key, info, response);
		}
        QiniuUploader.refreshTokenOnError(info);
		QiniuUploader.reportUploadError(info);
	}

	protected DefaultNotifyingListener() {
		super(null);
	}
}
