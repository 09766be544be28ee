/*
 * Copies the favorite's description to the clipboard when the long-press menu item is picked. The
 * index is ignored, since FavoriteLongClickListener builds the menu with a single item.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.AppUtils;

class FavoriteMenuItemListener implements MenuDialogUtils.IndexSelectListener {
	FavoriteMenuItemListener(FavoriteLongClickListener favoriteLongClickListener) {
		longClickListener=favoriteLongClickListener;
	}

	final FavoriteLongClickListener longClickListener;

	@Override
	public void onItemSelected(int index) {
		AppUtils.copyToClipboard(longClickListener.activity.context, longClickListener.activity.favorite
				.getDesc());
	}
}
