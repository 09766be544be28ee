/*
 * A click on the bar asks the activity to confirm deleting the current image.
 */
package com.evsaza.bestface;

import android.view.View;

class ImageBarClickListener implements View.OnClickListener {
	final ViewImageActivity activity;

	ImageBarClickListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}
}
