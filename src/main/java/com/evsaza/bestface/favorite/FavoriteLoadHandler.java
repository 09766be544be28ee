/*
 * Turns a favorites list response into Favorite objects in FavoriteLoader's shared list and
 * reports counts and errors to the loader's view. A clean load replaces the list, and any other
 * load appends the new page to the end.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteLoadHandler extends ApiCallback {
	/**
	 * True for a reload from the start, so the stored list is emptied before this page's items are
	 * added.
	 */
	final boolean cleanData;
	final FavoriteLoader loader;

	FavoriteLoadHandler(FavoriteLoader loader, Context context, boolean cleanData) {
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
				// Clearing waits until the reply arrives, so the old rows stay on screen while the
				// request runs.
				loader.favorites.clear();
			}
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// totalRow is the server's total, not the size of this page. Both setTotalCount and
			// setLoadedCount receive it.
			totalCount = dataObject.getInt("totalRow");
			loader.view.setTotalCount(totalCount);
			JSONArray jsonArray = dataObject.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				loader.favorites.add(Favorite.adapteJsonToObject(jsonArray.getJSONObject(i)));
			}
			loader.view.notifyDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
			// Items parsed before a failure stay in the list.
			loader.view.notifyDataChanged();
			// After the partial refresh above, the generic load_failed text is shown instead of
			// the parsing error, and the method returns before setLoadedCount.
			loader.view.showError(loader.view.getCallbackContext().getString(R.string.load_failed));
			return;
		}
		loader.view.setLoadedCount(totalCount);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// A request failure leaves the list as it is and only shows the request's error message.
		loader.view.showError(requestError.getMessage());
	}
}
