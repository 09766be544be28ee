package com.evsaza.utils.url;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * 从 URL 或 "a=1&b=2" 形式的字符串中读取参数
 */
public class UrlParamParser {

	/**
	 * 参数值（已解码 %XX，"+" 保持原样）；没有该参数返回 null
	 */
	public static String getParam(String url, String name) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
			return null;
		}
		String query = url;
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		int mark = query.indexOf('?');
		if (mark >= 0) {
			query = query.substring(mark + 1);
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			if (name.equals(key)) {
				String value = eq >= 0 ? pair.substring(eq + 1) : "";
				try {
					return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
				} catch (Exception e) {
					return value;
				}
			}
		}
		return null;
	}
}
