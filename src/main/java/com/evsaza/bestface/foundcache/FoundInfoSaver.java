/*
 * Runnable that stores the found info JSON as a string under the current user name; loadCache
 * reads it back as the found info entry.
 */
package com.evsaza.bestface.foundcache;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;

import org.json.JSONObject;

class FoundInfoSaver implements Runnable {

	final FoundInfoCallback callback;
	final JSONObject foundJson;

	FoundInfoSaver(FoundInfoCallback callback, JSONObject foundJson) {
		this.callback = callback;
		this.foundJson = foundJson;
	}

	@Override
	public void run() {
		InterfaceCacheData.saveFoundInfo(LPApplicationLike.getUserName(), foundJson.toString());
	}

}
