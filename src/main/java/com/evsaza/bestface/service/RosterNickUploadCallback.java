/*
 * Result handler for RosterNickUploader's request: success sets the local remark uploaded flag and
 * clears owner.request; failure clears it, counts the failure and calls uploadRosterNicks again
 * while retryCount is below 2.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.utils.date.DateFormatter;
import com.evsaza.utils.LogUtils;

import org.json.JSONObject;

class RosterNickUploadCallback extends ApiCallback {

	final RosterNickUploader owner;
	RosterNickUploadCallback(RosterNickUploader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		PrefsStore.saveLocalRemarkUpload(owner.context, true);
		LogUtils.log(MainProcessService.class, "success end:"
				+ DateFormatter.formatDateTime(System.currentTimeMillis()));
		// Clearing request lets the next uploadRosterNicks call start fresh instead of calling cancel()
		// on this one.
		owner.request = null;
	}

	@Override
	public void onFailure(RequestError ex) {
		super.onFailure(ex);

		LogUtils.log(MainProcessService.class, "failed end:"
				+ DateFormatter.formatDateTime(System.currentTimeMillis()));
		owner.request = null;
		// From 0, at most one retry follows; resetRetryCount is needed to allow more.
		owner.retryCount++;
		if (owner.retryCount < 2)
			owner.uploadRosterNicks();
	}
}
