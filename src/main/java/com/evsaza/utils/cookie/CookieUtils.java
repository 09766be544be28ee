package com.evsaza.utils.cookie;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 网页 Cookie 工具。登录后把 CASTGC 与 SESSION 写入网页的 Cookie，页面即以登录身份打开。
 */
public class CookieUtils {

	/**
	 * 为 url 写入一组 Cookie，每个值形如 "NAME=VALUE"。
	 */
	@SuppressWarnings("deprecation")
	public static void setCookies(Context context, String url, String... cookies) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String cookie : cookies) {
			cookieManager.setCookie(url, cookie);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.flush();
		}
	}
}
