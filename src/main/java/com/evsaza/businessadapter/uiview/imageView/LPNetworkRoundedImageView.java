/*
 * Rounded Glide image view with the same URL rewrite and resize path as LPNetworkImageView.
 */
package com.evsaza.businessadapter.uiview.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evsaza.uiview.imageview.RoundedGlideImageView;

public class LPNetworkRoundedImageView extends RoundedGlideImageView {

	public LPNetworkRoundedImageView(Context context) {
		super(context);
	}
	
	public LPNetworkRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String rawUrl) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Only square layout params with positive sides set a size; otherwise size stays 0 and the
		// URL is not resized.
		int size = 0;
		if (null != params 
				&&  params.width > 0 && params.height > 0 && params.width == params.height) {
			//宽高相等，取高取设置大小
			size = params.height;
		}
		String originUrl = ImageUrlConfig.rewriteUrl(rawUrl);
		String newUrl = ImageUrlResizer.resizeUrl(originUrl, size);
		// Raw and resized URLs both go to load.
		this.load(rawUrl, null, newUrl);
	}
	
	public void loadImageWithSize(String rawUrl, int width,int height) {
		// Unlike LPNetworkImageView, the size step here comes from the layout params, not from the
		// width argument. width and height only reach loadResized and are not checked for being
		// positive.
		ViewGroup.LayoutParams params = getLayoutParams();
		int size = 0;
		if (null != params 
				&&  params.width > 0 && params.height > 0 && params.width == params.height) {
			//宽高相等，取高取设置大小
			size = params.height;
		}
		String originUrl = ImageUrlConfig.rewriteUrl(rawUrl);
		String newUrl = ImageUrlResizer.resizeUrl(originUrl, size);
		this.loadResized(rawUrl, newUrl, width, height);
	}

}
