/*
 * Runnable that writes the nearby shop "data" JSON to InterfaceCacheData under the current user
 * name; loadCache reads it back into parseNearByShops.
 */
package com.evsaza.bestface.foundcache;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;

import org.json.JSONObject;

class NearByShopSaver implements Runnable {

	final NearByShopCallback callback;
	final JSONObject nearByShopJson;

	NearByShopSaver(NearByShopCallback callback, JSONObject nearByShopJson) {
		this.callback = callback;
		this.nearByShopJson = nearByShopJson;
	}

	@Override
	public void run() {
		InterfaceCacheData.saveNearByShopData(LPApplicationLike.getUserName(), nearByShopJson.toString());
	}

}
