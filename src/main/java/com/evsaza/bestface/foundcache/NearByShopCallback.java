/*
 * Handles the nearby shop response. It rebuilds FoundDataLoader's shop list, parses the "data"
 * object into it and then caches that object on a background thread. On failure the view shows a
 * title message.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class NearByShopCallback extends ApiCallback {

	final FoundDataLoader loader;

	NearByShopCallback(FoundDataLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);

		// Clearing first stops results from earlier nearby requests from piling up.
		loader.shops.clear();
		// Keep the top shop from the consumer list at the head of the new list
		if (loader.topShopAdded && loader.topShop != null) {
			loader.shops.add(loader.topShop);
			loader.topShopAdded = false;
		}
		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(result));
			json = json.optJSONObject("data");
			loader.parseNearByShops(json);
			Thread thread = new Thread(new NearByShopSaver(this, json));
			thread.start();
		} catch (Exception e) {
			// Any exception ends up here, including one from a response without data, and the view
			// shows a fixed failure title; nothing is cached in that case.
			e.printStackTrace();
			loader.view.showTitle("数据加载失败，请重试");
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		loader.view.showTitle(e.getMessage());
	}

}
