/*
 * Turns a URI string into the cache file name used for it.
 */
package com.evsaza.utils.download;

public interface KeyGenerator {
	public String generateKey(String uriStr);
}
