/*
 * Handles the shop category response. The whole result, not its "data" child, is cached on a
 * background thread and passed to parseShopCategories, which reads "data" itself.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ShopCategoryCallback extends ApiCallback {

	final FoundDataLoader loader;

	ShopCategoryCallback(FoundDataLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			JSONObject json = new JSONObject(ApiCallback.nullsToEmpty(result));
			Thread thread = new Thread(new ShopCategorySaver(this, json));
			thread.start();
			loader.parseShopCategories(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		// On failure the view gets the same loading state as for an empty category list.
		loader.view.setLoading(true);
	}

}
