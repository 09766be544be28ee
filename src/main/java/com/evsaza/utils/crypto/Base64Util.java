package com.evsaza.utils.crypto;

import android.util.Base64;

/**
 * Base64 编解码（标准字母表，编码不换行）
 */
public class Base64Util {

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 对字符串的 UTF-8 字节编码
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return encode(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return encode(text.getBytes());
		}
	}

	public static byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		return Base64.decode(data, Base64.DEFAULT);
	}
}
