/*
 * Runnable that downloads the splash image through Glide, blocking until it finishes, so it must
 * run off the main thread. It saves the image as a timestamped JPEG in the app's "Images"
 * directory, asks the media scanner to index the file and records the file path in preferences.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * splash保存异步任务
 */
final class SplashSaveTask implements Runnable {
	final String url;
	final Context context;

	SplashSaveTask(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		// The given url is first turned into a resource URL and then rewritten to the custom host
		// before loading.
		String resourceUrl = ServerConfig.toResourceUrl(url);
		resourceUrl = ServerConfig.toCustomHost(resourceUrl);
		Bitmap bitmap = null;
		try {
			// In Glide, a size of Integer.MIN_VALUE requests the bitmap at its original
			// dimensions, and get() waits for the load to finish.
			bitmap = Glide.with(LPApplicationLike.getContext())
					.load(resourceUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// On interruption or a failed load nothing is written, and the previously saved splash
		// path stays in place.
		if (bitmap == null) {
			return;
		}
		// The timestamp in the name makes each run write a new file rather than overwrite the
		// previous splash.
		String fileName = "splash_" + System.currentTimeMillis() + ".jpg";
		File imageFile = new File(FileUtils.getSubDir(context, "Images"), fileName);
		ImageSaver.saveBitmap(LPApplicationLike.getContext(), bitmap,
				FileUtils.getDirPath(context, "Images"), fileName, false);
		
		MediaUtils.scanFile(LPApplicationLike.getContext(), imageFile.getPath());
		// SplashActivity shows this file on the next start.
		PrefsStore.saveSplashLocalAddress(LPApplicationLike.getContext(), imageFile.getPath());
	}
}
