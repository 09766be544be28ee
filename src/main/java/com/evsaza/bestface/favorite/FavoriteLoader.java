/*
 * Fetches favorites in pages of 20 and deletes them through the favorites API. Results go into the
 * shared favorites list that the handler classes fill or clear, and the view sees that list
 * through notifyFavorites. cancelRequests drops whichever list and delete requests are still
 * pending.
 */
package com.evsaza.bestface.favorite;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteLoader {
	final FavoriteListCallback view;
	/**
	 * Shared with FavoriteLoadHandler and FavoriteDeleteHandler, which fill and clear it when
	 * replies arrive.
	 */
	final ArrayList<Favorite> favorites = new ArrayList<>();
	private com.android.volley.Request<?> listRequest;
	private com.android.volley.Request<?> deleteRequest;

	public FavoriteLoader(FavoriteListCallback view) {
		this.view = view;
	}

	public void notifyFavorites() {
		// Passes the same list instance to the view, so later loads change what the view holds.
		view.showFavorites(favorites);
	}

	public void loadFavorites(boolean clean) {
		String url = ServerConfig.toApiUrl("/ass/user/appFavorites/list.json");
		JSONObject jsonObject = new JSONObject();
		try {
			// Paging continues from the number of items already held, and a clean load starts at
			// 0. For example, 40 items give start 40 and curPage 40/20+1 = 3. 45 items give start
			// 45 with curPage still 3, because the division drops the remainder.
			int startFrom = favorites.size();
			if (clean) {
				startFrom = 0;
			}
			jsonObject.put("start", startFrom);
			jsonObject.put("curPage", (startFrom / 20) + 1);
			jsonObject.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is kept so cancelRequests can stop it. A newer call replaces the reference
		// without cancelling the older request.
		listRequest = HttpClient.request(url, jsonObject, new FavoriteLoadHandler(this, view.getCallbackContext(), clean), true, false, true);
	}

	public void deleteFavorites(ArrayList<String> favoriteIdSet) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// Each id becomes an object with an "id" key in the "ids" array, and the request
			// carries the fixed type "3".
			for (String id : favoriteIdSet) {
				JSONObject child = new JSONObject();
				child.put("id", id);
				jsonArray.put(child);
			}
			jsonObject.put("ids", jsonArray);
			jsonObject.put("type", "3");
			String url = ServerConfig.toApiUrl("/ass/user/appFavoriteList/delete.json");
			deleteRequest = HttpClient.request(url, jsonObject, new FavoriteDeleteHandler(this, view.getCallbackContext()), true, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each request is cancelled only if it exists and is not already cancelled, so calling this
	 * more than once is harmless.
	 */
	public void cancelRequests() {
		if (listRequest != null && !listRequest.isCanceled()) {
			listRequest.cancel();
		}
		if (deleteRequest != null && !deleteRequest.isCanceled()) {
			deleteRequest.cancel();
		}
	}
}
