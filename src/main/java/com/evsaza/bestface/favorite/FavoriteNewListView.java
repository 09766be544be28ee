/*
 * The view contract FavoriteNewLoader and its handlers drive: paging by status, list refresh and
 * clearing, loading state, errors, and a Context for requests and strings.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;

import java.util.ArrayList;

public interface FavoriteNewListView {
	void setTotalCount(int totalCount);

	void showPage(int totalCount, int status);

	void showFavorites(ArrayList<FavoriteItem> favorites);

	void notifyDataChanged();

	void setLoading(boolean ask);

	void hideLoading();

	Context getViewContext();

	void showError(String errorMsg);

	void showToast(String errorMsg);

	void clearList();
}
