/*
 * Handles the consumer shop list response. It caches the response's "data" object on a background
 * thread and passes the object to FoundDataLoader.parseConsumerShops, which picks the top shop. On
 * failure the view's tab count is set to zero.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ConsumerShopCallback extends ApiCallback {

	final FoundDataLoader loader;

	ConsumerShopCallback(FoundDataLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Cleared first so NearByShopCallback can only re-add a top shop taken from this response.
		loader.topShop = null;
		super.onSuccess(result);
		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(result));
			json = json.optJSONObject("data");
			if (json != null) {
				Thread thread = new Thread(new ConsumerShopSaver(this, json));
				thread.start();
			}
			loader.parseConsumerShops(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		loader.view.showTab(0);
	}

}
