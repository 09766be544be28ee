/*
 * Runnable that writes the whole category response as a string under the current user name;
 * loadCache reads it back, and parseShopCategories looks up its "data" array.
 */
package com.evsaza.bestface.foundcache;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;

import org.json.JSONObject;

class ShopCategorySaver implements Runnable {

	final ShopCategoryCallback callback;
	final JSONObject shopCategoryJson;

	ShopCategorySaver(ShopCategoryCallback callback, JSONObject shopCategoryJson) {
		this.callback = callback;
		this.shopCategoryJson = shopCategoryJson;
	}

	@Override
	public void run() {
		InterfaceCacheData.saveShopCategoryData(LPApplicationLike.getUserName(), shopCategoryJson.toString());
	}

}
