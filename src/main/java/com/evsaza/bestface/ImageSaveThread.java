/*
 * Downloads the activity's current image through Glide on this background thread and saves it with
 * ImageSaver. The confirmation toast is then posted to the main thread.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.os.Handler;
import android.os.Looper;

import com.evsaza.utils.image.ImageSaver;

import java.io.File;

class ImageSaveThread extends Thread {
	final ViewImageActivity activity;

	ImageSaveThread(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Integer.MIN_VALUE is Glide's original-size value, and get() blocks, which is why
			// this runs off the main thread.
			File resource = Glide.with(LPApplicationLike.getContext()).load(
					activity.currentImagePath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
			ImageSaver.save(activity.context, resource);
			new Handler(Looper.getMainLooper()).post(new ImageSavedToastRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
