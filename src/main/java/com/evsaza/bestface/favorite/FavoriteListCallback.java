/*
 * The view contract that FavoriteLoader and its result handlers call for counts, list refreshes,
 * loading state, errors, and the Context used for requests and strings.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import com.evsaza.bestface.model.Favorite;

import java.util.ArrayList;

public interface FavoriteListCallback {
	void setTotalCount(int totalCount);

	void showFavorites(ArrayList<Favorite> favorites);

	void notifyDataChanged();

	void setLoading(boolean ask);

	void hideLoading();

	void setLoadedCount(int count);

	Context getCallbackContext();

	void showError(String errorMsg);

	void showToast(String errorMsg);
}
