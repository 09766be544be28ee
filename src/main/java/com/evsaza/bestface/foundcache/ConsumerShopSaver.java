/*
 * Runnable that writes the consumer shop JSON to InterfaceCacheData under the current user name,
 * so FoundDataLoader.loadCache can restore it later.
 */
package com.evsaza.bestface.foundcache;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;

import org.json.JSONObject;

class ConsumerShopSaver implements Runnable {

	final ConsumerShopCallback callback;
	final JSONObject consumerShopJson;

	ConsumerShopSaver(ConsumerShopCallback callback, JSONObject consumerShopJson) {
		this.callback = callback;
		this.consumerShopJson = consumerShopJson;
	}

	@Override
	public void run() {
		// Runs on the thread that ConsumerShopCallback starts, away from the response callback.
		InterfaceCacheData.saveConsumerShopData(LPApplicationLike.getUserName(), consumerShopJson.toString());
	}

}
