/*
 * Loads and deletes favorites of one type, filtered by a status, in pages of 20. The shared
 * favorites list is filled by FavoriteNewLoadHandler and cleared by FavoriteNewDeleteHandler.
 * Changing the status cancels the pending list request, starts a fresh load and resets the view to
 * an empty page for the new status.
 */
package com.evsaza.bestface.favorite;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteNewLoader {
	final FavoriteNewListView view;
	final ArrayList<FavoriteItem> favorites = new ArrayList<>();
	/**
	 * Fixed at construction and sent with every list and delete request.
	 */
	private final int type;
	/**
	 * Starts at 1 and is sent with every list request. FavoriteNewLoadHandler reads it when it
	 * calls showPage.
	 */
	int status = 1;
	private com.android.volley.Request<?> listRequest;
	private com.android.volley.Request<?> deleteRequest;

	public FavoriteNewLoader(FavoriteNewListView view, int type) {
		this.type = type;
		this.view = view;
	}

	public void notifyFavorites() {
		view.showFavorites(favorites);
	}

	/**
	 * Setting the same status again does nothing, so no request is sent. For a new status, the old
	 * list request is cancelled so its reply cannot reach the handler.
	 */
	public void setStatus(int status) {
		if (this.status != status) {
			this.status = status;
			if (listRequest != null && !listRequest.isCanceled()) {
				listRequest.cancel();
			}
			// The fresh request is sent first, and the local and view lists are emptied while it
			// runs. The handler then clears the list again because clean is true.
			loadFavorites(true);
			favorites.clear();
			view.clearList();
			view.showPage(0, status);
			view.notifyDataChanged();
		}
	}

	public void loadFavorites(boolean clean) {
		String url = ServerConfig.toApiUrl("/ass/user/appFavoritesNew/list.json");
		JSONObject jsonObject = new JSONObject();
		try {
			// The page comes from the count already held: 20 items give start 20 and curPage 2,
			// and clean forces start 0 and curPage 1.
			int startFrom = favorites.size();
			if (clean) {
				startFrom = 0;
			}
			jsonObject.put("start", startFrom);
			jsonObject.put("curPage", (startFrom / 20) + 1);
			jsonObject.put("pageSize", 20);
			jsonObject.put("type", type);
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the latest list request is kept for cancelling.
		listRequest = HttpClient.request(url, jsonObject, new FavoriteNewLoadHandler(this, view.getViewContext(), clean), true, false, true);
	}

	public void deleteFavorites(ArrayList<String> favoriteIdSet) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The loader's own type is sent here, unlike FavoriteLoader, which sends a fixed "3".
			jsonObject.put("type", type);
			JSONArray jsonArray = new JSONArray();
			for (String id : favoriteIdSet) {
				JSONObject child = new JSONObject();
				child.put("id", id);
				jsonArray.put(child);
			}
			jsonObject.put("ids", jsonArray);
			String url = ServerConfig.toApiUrl("/ass/user/appFavoriteList/delete.json");
			deleteRequest = HttpClient.request(url, jsonObject, new FavoriteNewDeleteHandler(this, view.getViewContext()), true, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels each request only if it exists and is not already cancelled.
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
