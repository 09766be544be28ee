/*
 * Appends a square size suffix to eligible image URLs, using the smallest size step at or above
 * the view size.
 */
package com.evsaza.businessadapter.uiview.imageView;

import android.text.TextUtils;

public class ImageUrlResizer {

	private static final int[] sizeSteps = {60, 100, 160, 200, 300, 400, 500, 640};

	public static String resizeUrl(String url, int viewSize) {
		if (TextUtils.isEmpty(url) || viewSize <=0) return url;

		// Resizing applies only to http URLs under the configured replacement prefix that have no
		// query string and are not in the temp upload folder.
		if (!url.startsWith("http")
				|| url.contains("?")
				|| url.contains("/resources/upload/temp/")
				|| !url.startsWith(ImageUrlConfig.pathReplacement)) {
			return url;
		}

		// A viewSize of 150 picks 160 and appends "_q160x160", while sizes above 640 leave
		// imageWidth at 0 and the URL unchanged.
		int imageWidth = 0;
		for (int i = 0; i < sizeSteps.length; i ++) {
			if (viewSize <= sizeSteps[i]) {
				imageWidth = sizeSteps[i];
				break;
			}
		}
		if (imageWidth != 0) {
			url += "_q" + imageWidth + "x" + imageWidth;
		}
		return url;
	}
}
