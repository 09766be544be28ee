/*
 * Maps URI strings to cached files and to the paths downloads write.
 */
package com.evsaza.utils.download;

import java.io.File;

public interface FileCache {
	public File getFile(String uriStr, KeyGenerator keyGenerator);

	public String getFilePath(String uriStr);
}
