/*
 * Handles the server's reply to FavoriteLoader's delete request. On success the whole local list
 * is dropped and the view is told to load again, and on failure the list stays as it is.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FavoriteDeleteHandler extends ApiCallback {

	final FavoriteLoader loader;

	FavoriteDeleteHandler(FavoriteLoader loader, Context context) {
		super(context);
		this.loader = loader;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		loader.view.hideLoading();
		// The whole list is cleared rather than only the deleted rows, and notifyDataChanged then
		// shows it empty before setLoading(true).
		loader.favorites.clear();
		loader.view.notifyDataChanged();
		loader.view.setLoading(true);
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// The loading indicator is hidden on failure as well, so it does not stay on screen after
		// an error.
		loader.view.showToast(requestError.getMessage());
		loader.view.hideLoading();
	}
}
