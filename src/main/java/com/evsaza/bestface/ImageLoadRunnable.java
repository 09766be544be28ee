/*
 * Posted work that asks ViewImageActivity to reload its images.
 */
package com.evsaza.bestface;

class ImageLoadRunnable implements Runnable {
	final ViewImageActivity activity;

	ImageLoadRunnable(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshImages();
	}
}
