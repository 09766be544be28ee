/*
 * Handles the server's reply to FavoriteNewLoader's delete request. Success empties the loader's
 * list and the view's list and asks for loading again, and failure shows the error and leaves both
 * lists as they are.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FavoriteNewDeleteHandler extends ApiCallback {

	final FavoriteNewLoader loader;

	FavoriteNewDeleteHandler(FavoriteNewLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// Loading is hidden first, then the whole local list is dropped, since the server's
		// remaining items are fetched anew rather than the deleted rows being removed.
		loader.view.hideLoading();
		loader.favorites.clear();
		loader.view.clearList();
		loader.view.setLoading(true);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// Failure also hides the loading indicator, so it does not stay up after an error.
		loader.view.showToast(requestError.getMessage());
		loader.view.hideLoading();
	}
}
