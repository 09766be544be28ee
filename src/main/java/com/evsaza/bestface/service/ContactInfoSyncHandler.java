/*
 * Callback for the contact upload request. Both outcomes broadcast ContactsLoader.ACTION_UPLOAD
 * through the application context, and a success also stores the current contact list in the
 * database under the user name.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ContactInfoComponent;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 上传通讯录回调
 */
final class ContactInfoSyncHandler extends ApiCallback {
	ContactInfoSyncHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The broadcast is sent before super.onSuccess and the database save run.
		Intent intentUpload = new Intent(ContactsLoader.ACTION_UPLOAD);
		LPApplicationLike.getContext().sendBroadcast(intentUpload);
		super.onSuccess(response);
		// The contact list is read from ContactsLoader when the reply arrives, so it holds
		// whatever the loader has at that moment.
		final ContactInfoComponent contactInfoComponent = new ContactInfoComponent(
				ContactsLoader.getInstance().getContactInfos(),
				LPApplicationLike.getUserName());
		LPApplicationLike.getDBConnection().save(contactInfoComponent);
	}

	@Override
	public void onFailure(RequestError error) {
		Intent intentUpload = new Intent(ContactsLoader.ACTION_UPLOAD);
		LPApplicationLike.getContext().sendBroadcast(intentUpload);
		super.onFailure(error);
	}
}
