/*
 * Result handler for FavoriteUploader's request: success marks the local favorites as uploaded in
 * PrefsStore and clears owner.request, and failure clears it too.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.utils.LogUtils;

import org.json.JSONObject;

class FavoriteUploadCallback extends ApiCallback {

	final FavoriteUploader owner;
	FavoriteUploadCallback(FavoriteUploader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		LogUtils.log(MainProcessService.class, "end:" + System.currentTimeMillis());
		PrefsStore.saveLocalFavoriteUpload(owner.context, true);
		owner.request = null;
	}

	@Override
	public void onFailure(RequestError ex) {
		super.onFailure(ex);
		owner.request = null;
		LogUtils.log(MainProcessService.class, "updateLocalFavorite failed!");
		// request is already null, so the retry sends a new upload instead of cancelling the old
		// one. From 0, the first failure makes the count 1 and retries once; the second makes it 2
		// and stops.
		owner.retryCount ++;
		if(owner.retryCount < 2) {
			owner.uploadFavorites();
		}	
	}

}
