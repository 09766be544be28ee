/*
 * Glide-backed image view that rewrites a raw URL through ImageUrlConfig, sizes it through
 * ImageUrlResizer, and then loads it.
 */
package com.evsaza.businessadapter.uiview.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evsaza.uiview.imageview.GlideImageView;

public class LPNetworkImageView extends GlideImageView{

	public LPNetworkImageView(Context context) {
		super(context);
	}
	
	public LPNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setImageUrl(String rawUrl) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// size stays 0 unless the layout params give equal positive width and height, and 0 makes
		// resizeUrl skip resizing; 120x120 uses 120, while 120x80 uses 0.
		int size = 0;
		if (null != params 
				&&  params.width > 0 && params.height > 0 && params.width == params.height) {
			//宽高相等，取高取设置大小
			size = params.height;
		}
		String originUrl = ImageUrlConfig.rewriteUrl(rawUrl);
		String newUrl = ImageUrlResizer.resizeUrl(originUrl, size);
		// Both the raw URL and the resized URL are passed to load.
		this.load(rawUrl, null, newUrl);
	}
	
	public void loadImageWithSize(String rawUrl, int width,int height) {
		if (width > 0 && height > 0) {
			// Only width picks the size step, so a non-square request still gets a square suffix.
			String newUrl = ImageUrlResizer.resizeUrl(ImageUrlConfig.rewriteUrl(rawUrl), width);
			this.loadResized(rawUrl, newUrl, width, height);
		} else {
			// A non-positive dimension falls back to sizing from the layout params.
			setImageUrl(rawUrl);
		}
	}

}
