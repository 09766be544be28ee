/*
 * Receives the friend-list API response and hands the JSON to a FriendListTask on a new background
 * thread for parsing and caching. Failures go straight to the optional listener, without any
 * value.
 */
package com.evsaza.bestface.fetcher;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

final class FriendFetchCallback extends ApiCallback {

	final FriendInfoFetcher.FetchCallback listener;

	FriendFetchCallback(Context context, FriendInfoFetcher.FetchCallback listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The base class handles the response first, on the calling thread, before any parsing
		// starts.
		super.onSuccess(response);

		// 解析工作放到后台线程去，解析完成后再回调
		new Thread(new FriendListTask(this, response)).start();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// With no listener, a failure is seen only by the base class.
		if (listener != null) {
			listener.onFailure();
		}
	}

}
