/*
 * Static entry points that forward sharing parameters to WXShareHelper. The image-URL variants
 * first pass the URL through ImageUrlConfig.rewriteUrl, while the Bitmap variant hands the image
 * over directly. The shorter overloads fix the share type at 0.
 */
package com.evsaza.businessadapter.pay;

import android.content.Context;
import android.graphics.Bitmap;

import com.evsaza.businessadapter.uiview.imageView.ImageUrlConfig;
import com.evsaza.utils.pay.WXShareHelper;

public class PaymentLauncher {
	/**
	 * btnId is passed on as the layout id, and the Bitmap goes to shareToWeChat unchanged.
	 */
	public static void startPay(Context context, int btnId, String title, String message, String weburl, Bitmap iconUrl) {
		startPayWithBitmap(context, btnId, 0, title, message, weburl, iconUrl);
	}
	
	public static void startPayWithImageUrl(Context context, int layoutId, String title, String message, String weburl, String imageUrl, int height) {
		startPayWithImageUrlAndType(context, layoutId, 0, title, message, weburl, imageUrl, height);
	}
	
	/**
	 * A null or empty image URL reaches share unchanged; any other URL has its first pattern match
	 * replaced.
	 */
	public static void startPayWithImageUrlAndType(Context context, int layoutId, int shareType,String title, String message, String weburl, String imageUrl, int height) {
		WXShareHelper.share(context, layoutId, shareType, title, message, weburl, ImageUrlConfig.rewriteUrl(imageUrl), height);
	}
	
	public static void startPayWithBitmap(Context context, int layoutId, int shareType, String title, String description, 
			String shareUrl, Bitmap image) {
		WXShareHelper.shareToWeChat(context, layoutId, shareType, title, description, shareUrl, image);
	}
}
