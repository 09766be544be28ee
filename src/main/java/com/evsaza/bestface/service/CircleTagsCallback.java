/*
 * Handles the circle tag response: a parsed ItemCategories becomes the current set, and the raw
 * JSON is cached with a timestamp that CircleTagsLoader reads on its next refresh.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ItemCategories;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CircleTagsCallback extends ApiCallback {
	final CircleTagsLoader owner;

	CircleTagsCallback(CircleTagsLoader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// When parse returns null, the current set, the cache and the timestamp are all left as
		// they were.
		ItemCategories categories = ItemCategories.parse(response, "");
		if (categories != null) {
			ItemCategories.setCurrent(categories);
			PrefsStore.saveContentLabel(owner.context, response.toString());
			PrefsStore.saveLastContentLabelTime(owner.context,
					System.currentTimeMillis());
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
