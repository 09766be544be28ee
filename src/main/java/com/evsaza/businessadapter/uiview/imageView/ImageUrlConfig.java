/*
 * Holds image URL settings in static fields and rewrites a URL by replacing the first match of
 * pathPattern with pathReplacement.
 */
package com.evsaza.businessadapter.uiview.imageView;

import android.text.TextUtils;

public class ImageUrlConfig {
	public static String imageHost = "";
	public static String imagePath = "";
	
	public static String pathPattern = "";
	public static String pathReplacement = "";

	/**
	 * Must run before rewriteUrl or ImageUrlResizer.resizeUrl so that they read the intended
	 * values.
	 */
	public static void configure(
			String imageHost, 
			String imagePath, 
			String pathPattern, 
			String pathReplacement) {
		ImageUrlConfig.imageHost = imageHost;
		ImageUrlConfig.imagePath = imagePath;
		ImageUrlConfig.pathPattern = pathPattern;
		ImageUrlConfig.pathReplacement = pathReplacement;
	}
	
	public static String rewriteUrl(String url) {
		// replaceFirst treats pathPattern as a regular expression, and it treats $ and backslash
		// in pathReplacement as group references and escapes.
		if (!TextUtils.isEmpty(url))
			return url.replaceFirst(pathPattern, pathReplacement);
		else 
			return url;
	}
}
