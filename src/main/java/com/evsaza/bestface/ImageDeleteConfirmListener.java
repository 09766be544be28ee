/*
 * Deletes the pager's current image once the second button is pressed. The removed URL is added to
 * imageUrls, and that list is returned as the activity result. The activity closes when no image
 * remains; otherwise it shows the previous image.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evsaza.bestface.cleantask.DialogUtils;

class ImageDeleteConfirmListener implements DialogUtils.ButtonClickListener {
	final ViewImageActivity activity;

	ImageDeleteConfirmListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		dialog.dismiss();
		// The dialog is dismissed for any button, but only index 1 deletes.
		if (index == 1) {
			int currentItem = activity.pager.getCurrentItem();
			String childUrl = activity.images.remove(currentItem);
			activity.imageUrls.add(childUrl);
			Intent resultIntent = new Intent();
			resultIntent.putStringArrayListExtra("performDeleteImageUrl", activity.imageUrls);
			// The result is set before a possible finish, so the caller receives every URL deleted
			// in this session.
			activity.setResult(Activity.RESULT_OK, resultIntent);
			if (activity.images.size() == 0) {
				activity.finish();
			} else {
				// Example: deleting item 0 gives -1, which is clamped to 0; a value at or past the
				// adapter count also falls back to 0.
				int prePosition = currentItem - 1;
				if (prePosition >= activity.pager.getAdapter().getCount()) {
					prePosition = 0;
				}
				if (prePosition < 0) {
					prePosition = 0;
				}
				activity.pager.getAdapter().notifyDataSetChanged();
				activity.pager.setCurrentItem(prePosition);
				activity.isAppInForeground();
				activity.reportAppStart();
			}
		}
	}
}
