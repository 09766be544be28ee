package com.evsaza.utils.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推送消息加解密：每段为 AES/ECB/NoPadding 密文（以 0 补足整块），解密后由调用方去除补位
 */
public class CryptoUtil {

	/** 与推送服务约定的 16 字节密钥 */
	static final String PUSH_KEY = "PLACEHOLDER_KEY_";

	/**
	 * 解密一段推送数据；失败返回空数组
	 */
	public static byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	/**
	 * 加密一段推送数据（推送服务一端），不足整块以 0 补足；失败返回空数组
	 */
	public static byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data == null ? null : Arrays.copyOf(data, (data.length + 15) / 16 * 16));
	}

	private static byte[] run(int mode, byte[] data) {
		if (data == null || data.length == 0) {
			return new byte[0];
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(PUSH_KEY.getBytes("UTF-8"), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
}
