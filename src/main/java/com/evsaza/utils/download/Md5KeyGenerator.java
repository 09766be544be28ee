/*
 * Names cache files by the MD5 of the URI's bytes, written as a base-36 number.
 */
package com.evsaza.utils.download;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5KeyGenerator implements KeyGenerator {
 
	@Override
	public String generateKey(String uriStr) {
		byte[] data = md5(uriStr.getBytes());
		// The 16 digest bytes are read as a signed number; abs and radix 36 give up to 25
		// characters of 0-9 and a-z.
		BigInteger bi = new BigInteger(data);
		bi = bi.abs();
		return bi.toString(Character.MAX_RADIX);
	}

	private byte[] md5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
		}
		return hash;
	}

}
