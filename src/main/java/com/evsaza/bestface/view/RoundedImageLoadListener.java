package com.evsaza.bestface.view;

/**
 * Told the size of the image that LPNetworkRoundedImageView.loadImage has shown.
 */
public interface RoundedImageLoadListener {
	void onImageSize(String url, int imageWidth, int imageHeight);
}
