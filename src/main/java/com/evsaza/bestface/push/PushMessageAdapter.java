package com.evsaza.bestface.push;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;

/**
 * Response handler for /ass/savePushId.json. The push id stays stored locally either way, and
 * uploadStoredPushId sends it again later, so a result needs no further handling here.
 */
class PushMessageAdapter extends ApiCallback {

	PushMessageAdapter(Context context) {
		super(context);
	}
}
