/*
 * Handles taps on a page's photo. With withDelete set, a tap toggles the title bar; otherwise it
 * closes the viewer.
 */
package com.evsaza.bestface;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ViewImageActivity.ImagePagerAdapter outer;

	ImageTapListener(ViewImageActivity.ImagePagerAdapter outer) {
		this.outer = outer;
	}

	@Override
	public void onPhotoTap(View view, float v1, float v2) {
		if (this.outer.activity.withDelete) {
			this.outer.activity.toggleTitleBar();
		} else {
			this.outer.activity.finish();
		}
	}
}
