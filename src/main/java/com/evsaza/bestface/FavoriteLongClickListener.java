/*
 * On a long press of the favorite's content, shows a one-item menu dialog.
 * FavoriteMenuItemListener handles the selection and FavoriteDismissListener runs when the dialog
 * closes.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class FavoriteLongClickListener implements View.OnLongClickListener{

	FavoriteLongClickListener(FavoriteDetailActivity favoriteDetailActivity) {
		activity=favoriteDetailActivity;
	}

	final FavoriteDetailActivity activity;

	@Override
	public boolean onLongClick(View v) {
		// Link handling is turned off while the menu is open, and FavoriteDismissListener turns it
		// back on.
		activity.contentText.setMovementMethod(null);
		String items[] = new String[]{""};
		Dialog mMenuDialog = MenuDialogUtils.showMenuDialog(activity.context,
				"", items,
				new FavoriteMenuItemListener(this));
		mMenuDialog.show();
		mMenuDialog
				.setOnDismissListener(new FavoriteDismissListener(this));
		// Returning true consumes the long press.
		return true;
	}
	
}
