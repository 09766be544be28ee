/*
 * Request callback that sets the shared AppState sessionState to 2 after the base success
 * handling; a failure only runs the base onFailure.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class SessionStateHandler extends ApiCallback {

	SessionStateHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		AppState appState = AppState.getInstance();
		appState.sessionState = 2;
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
