/*
 * Rounded variant of the network image view. It resolves the path with ServerConfig, resizes it
 * for square layouts and hands it to the Universal Image Loader. Completion goes through a
 * RoundedImageLoadCallback built from this view and the caller's listener. Options default to
 * ImageOptions.defaultOptions() until setDefaultDrawableRes or setDisplayImageOptions replaces
 * them.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evsaza.bestface.util.ImageOptions;
import com.evsaza.businessadapter.uiview.imageView.ImageUrlResizer;

public class LPNetworkRoundedImageView extends RoundedImageView {
	
	String imageUrl;
	private boolean dontLoadSameUrl;
	private DisplayImageOptions displayOptions;

	public LPNetworkRoundedImageView(Context context) {
		super(context);
		initDefaultOptions();
	}

	public LPNetworkRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultOptions();
	}

	/**
	 * The options built from the drawable replace any options set earlier.
	 */
	public void setDefaultDrawableRes(int defDrawableRes) {
		displayOptions = ImageOptions.createOptions(defDrawableRes);
	}

	private void initDefaultOptions() {
		displayOptions = ImageOptions.defaultOptions();
	}

	public void setDisplayImageOptions(DisplayImageOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public void setDontLoadSameUrl(boolean dontLoadSameUrl) {
		this.dontLoadSameUrl = dontLoadSameUrl;
	}

	public void setImageUrl(String url) {
		loadImage(url, null);
	}

	public void loadImage(String url, final RoundedImageLoadListener callback) {
		// The repeat check only applies when enabled and the url is non-null. A null url becomes
		// an empty string, so it never matches on the next call.
		if (dontLoadSameUrl && url != null && url.equals(imageUrl)) {
			return;
		}
		imageUrl = url == null ? "" : url;
		// The shared loader is initialised lazily with this view's context the first time any view
		// loads.
		if (!ImageLoader.getInstance().isInited()) {
			ImageOptions.initImageLoader(getContext());
		}
		// a square view requests the image at its side length
		int longerSide = 0;
		ViewGroup.LayoutParams params = getLayoutParams();
		// Only positive, equal width and height give a size. For example, 96×96 gives 96, while
		// 96×48 gives 0.
		if (params != null && params.width > 0 && params.height > 0
				&& params.width == params.height) {
			longerSide = params.height;
		}
		ImageLoader.getInstance().displayImage(
				ImageUrlResizer.resizeUrl(ServerConfig.toResourceUrl(imageUrl), longerSide), this,
				displayOptions, new RoundedImageLoadCallback(this, callback));
	}

}
