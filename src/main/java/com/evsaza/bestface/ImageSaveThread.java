package com.evsaza.bestface;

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
			File resource = (File) com.bumptech.glide.h_2.b(LPApplicationLike.getContext()).a(
					activity.currentImagePath).c(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
			ImageSaver.save(activity.context, resource);
			new Handler(Looper.getMainLooper()).post(new ImageSavedToastRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
