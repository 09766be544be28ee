/*
 * Tapping the overlay opens the same delete confirmation as the image bar.
 */
package com.evsaza.bestface;

import android.view.View;

class ImageOverlayClickListener implements View.OnClickListener {
	final ViewImageActivity activity;

	ImageOverlayClickListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}
}
