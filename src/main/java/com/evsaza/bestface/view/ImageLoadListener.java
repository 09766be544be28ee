package com.evsaza.bestface.view;

/**
 * Told the size of the image that LPNetworkImageView.loadImage has shown.
 */
public interface ImageLoadListener {
	void onImageSize(String url, int imageWidth, int imageHeight);
}
