/*
 * Turns a FavoriteNewLoader list response into FavoriteItem objects in the loader's shared list. A
 * clean load empties the list before adding, and other loads append the page.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteNewLoadHandler extends ApiCallback {
	final boolean cleanData;
	final FavoriteNewLoader loader;

	FavoriteNewLoadHandler(FavoriteNewLoader loader, Context context, boolean cleanData) {
		super(context);
		this.loader = loader;
		this.cleanData = cleanData;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		int totalCount = 0;
		try {
			if (cleanData) {
				// Clearing waits until the reply arrives, so the old items stay while the request
				// runs.
				loader.favorites.clear();
			}
			JSONObject dataObject = jsonObject.getJSONObject("data");
			totalCount = dataObject.getInt("totalRow");
			// showPage receives the server's total and the loader's current status before the
			// items are parsed. setTotalCount is called only after every item parses.
			loader.view.showPage(totalCount, loader.status);
			JSONArray jsonArray = dataObject.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				loader.favorites.add(FavoriteItem.fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Items parsed before a failure stay in the list.
			loader.view.clearList();
			// The generic load_failed string is shown, and the early return skips setTotalCount.
			loader.view.showError(loader.view.getViewContext().getString(R.string.load_failed));
			return;
		}
		loader.view.setTotalCount(totalCount);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		loader.view.showError(requestError.getMessage());
	}
}
