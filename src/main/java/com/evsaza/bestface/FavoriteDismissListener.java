/*
 * Restores LinkMovementMethod on the favorite's content text when the long-press menu dialog
 * closes. This undoes FavoriteLongClickListener's removal, so links in the text respond to taps
 * again.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;

class FavoriteDismissListener implements DialogInterface.OnDismissListener {
	final FavoriteLongClickListener longClickListener;

	FavoriteDismissListener(FavoriteLongClickListener favoriteLongClickListener) {
		longClickListener=favoriteLongClickListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		longClickListener.activity.contentText.setMovementMethod(LinkMovementMethod
				.getInstance());
	}
}
