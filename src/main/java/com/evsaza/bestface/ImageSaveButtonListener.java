/*
 * Hides the soft keyboard and then closes ViewImageActivity. Hiding it first keeps the keyboard
 * from staying up after the screen ends.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class ImageSaveButtonListener implements View.OnClickListener {
	final ViewImageActivity activity;

	ImageSaveButtonListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideSoftInput(activity);
		activity.finish();
	}
}
