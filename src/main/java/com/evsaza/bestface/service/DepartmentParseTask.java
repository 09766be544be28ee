/*
 * Parses cached department JSON off the calling thread and sets the result as the default
 * Category.
 */
package com.evsaza.bestface.service;

import com.evsaza.bestface.model.Category;

import org.json.JSONException;
import org.json.JSONObject;

class DepartmentParseTask implements Runnable {
	final DepartmentLoader owner;
	final String json;

	DepartmentParseTask(DepartmentLoader owner, String tags) {
		this.owner = owner;
		this.json = tags;
	}

	@Override
	public void run() {
		Category category = null;
		try {
			category = Category.fromJson(new JSONObject(json), "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves category null, and null is still passed to setDefaultCategory.
		Category.setDefaultCategory(category);
	}
}
