/*
 * Handles the found info response. It unwraps the "data" object, writes it to the cache on a
 * background thread and passes it to FoundDataLoader.parseFound.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class FoundInfoCallback extends ApiCallback {

	final FoundDataLoader loader;

	FoundInfoCallback(FoundDataLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			// Replace JSON nulls with empty strings before parsing
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(result));
			json = json.optJSONObject("data");
			// Without data nothing is cached or parsed, so the screen keeps what it showed before.
			if (json == null) {
				return;
			}
			Thread thread = new Thread(new FoundInfoSaver(this, json));
			thread.start();
			loader.parseFound(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
	}

}
