/*
 * Removes the feedback picture whose title matches the stored title from the activity's
 * pictureItems, refreshes the picture adapter, and closes the confirmation dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class FeedBackDeleteClickListener implements View.OnClickListener {
	FeedBackDeleteClickListener(FeedBackActivity feedBackActivity, String title,
			Dialog dialog) {
		this.activity = feedBackActivity;
		this.title=title;
		this.dialog=dialog;
	}

	final FeedBackActivity activity;

	final Dialog dialog;
	
	final String title;

	@Override
	public void onClick(View v) {
		// The bound is size minus one, so the final entry of pictureItems is never compared or
		// removed.
		for (int i = 0; i < this.activity.pictureItems.size() - 1; ++i) {
			if (this.activity.pictureItems.get(i).title.equals(this.title)) {
				this.activity.pictureItems.remove(i);
				this.activity.pictureAdapter.notifyDataSetChanged();
			}
		}

		// The dialog is dismissed even when no title matched.
		this.dialog.dismiss();
	}
}
