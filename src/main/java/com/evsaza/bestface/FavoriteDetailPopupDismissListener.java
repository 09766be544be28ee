/*
 * When the popup window closes, hides the activity's dark overlay by calling
 * setDarkHoverVisible(false).
 */
package com.evsaza.bestface;

import android.widget.PopupWindow;

class FavoriteDetailPopupDismissListener implements PopupWindow.OnDismissListener {
	FavoriteDetailPopupDismissListener(FavoriteDetailActivity favoriteDetailActivity) {
		activity=favoriteDetailActivity;
	}

	final FavoriteDetailActivity activity;

	@Override
	public void onDismiss() {
		this.activity.setDarkHoverVisible(false);
	}
}
