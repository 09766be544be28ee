/*
 * Parses cached tag JSON on a background thread and installs the result as the current
 * ItemCategories.
 */
package com.evsaza.bestface.service;

import com.evsaza.bestface.model.ItemCategories;

import org.json.JSONException;
import org.json.JSONObject;

class CircleTagsParseTask implements Runnable {
	final CircleTagsLoader owner;
	final String json;

	CircleTagsParseTask(CircleTagsLoader owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		ItemCategories categories = null;
		try {
			categories = ItemCategories.parse(new JSONObject(json), "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException, categories is still null, so setCurrent is called with null.
		ItemCategories.setCurrent(categories);
	}
}
