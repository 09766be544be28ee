/*
 * Image view that loads a remote image through the Universal Image Loader. The path is turned into
 * a resource URL and resized to the view's side when the view is square. Display options come from
 * ImageOptions and can be replaced. An optional flag skips reloading an unchanged URL. The loader
 * is started on first use.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsaza.bestface.util.ImageOptions;
import com.evsaza.businessadapter.uiview.imageView.ImageUrlResizer;

public class LPNetworkImageView extends ImageView {

	String imageUrl;
	private boolean dontLoadSameUrl;
	private DisplayImageOptions displayOptions;

	public LPNetworkImageView(Context context) {
		super(context);
		initDefaultOptions();
	}

	public LPNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultOptions();
	}

	/**
	 * This replaces the whole option set, so whichever of this or setDisplayImageOptions is called
	 * last wins.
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

	public void loadImage(String url, final ImageLoadListener callback) {
		// The skip needs a non-null url equal to the stored one. A null url is stored as an empty
		// string, so a repeated null call still loads again.
		if (dontLoadSameUrl && url != null && url.equals(imageUrl)) {
			return;
		}
		imageUrl = url == null ? "" : url;
		if (!ImageLoader.getInstance().isInited()) {
			ImageOptions.initImageLoader(getContext());
		}
		// a square view requests the image at its side length
		int longerSide = 0;
		ViewGroup.LayoutParams params = getLayoutParams();
		// Example: 120×120 params request a 120 px image. 120×80, or MATCH_PARENT/WRAP_CONTENT
		// (which are negative), leave 0.
		if (params != null && params.width > 0 && params.height > 0
				&& params.width == params.height) {
			longerSide = params.height;
		}
		// The caller's listener, which may be null, is wrapped together with this view in an
		// ImageLoadCallback.
		ImageLoader.getInstance().displayImage(
				ImageUrlResizer.resizeUrl(ServerConfig.toResourceUrl(imageUrl), longerSide), this,
				displayOptions, new ImageLoadCallback(this, callback));
	}

}
