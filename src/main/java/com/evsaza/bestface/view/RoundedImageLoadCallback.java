package com.evsaza.bestface.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Passes a finished load of LPNetworkRoundedImageView on to its RoundedImageLoadListener. Failures are
 * not passed on.
 */
class RoundedImageLoadCallback extends SimpleImageLoadingListener {

	final LPNetworkRoundedImageView view;
	final RoundedImageLoadListener listener;

	RoundedImageLoadCallback(LPNetworkRoundedImageView view, RoundedImageLoadListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
		// Reports the url key of the latest loadImage call, not the resized request url.
		if (listener != null && loadedImage != null) {
			listener.onImageSize(view.imageUrl, loadedImage.getWidth(), loadedImage.getHeight());
		}
	}
}
