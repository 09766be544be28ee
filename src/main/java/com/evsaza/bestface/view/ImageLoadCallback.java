package com.evsaza.bestface.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Passes a finished load of LPNetworkImageView on to its ImageLoadListener. Failures are
 * not passed on.
 */
class ImageLoadCallback extends SimpleImageLoadingListener {

	final LPNetworkImageView view;
	final ImageLoadListener listener;

	ImageLoadCallback(LPNetworkImageView view, ImageLoadListener listener) {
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
