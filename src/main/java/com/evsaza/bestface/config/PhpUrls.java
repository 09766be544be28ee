/*
 * Joins a path onto the php root chosen by server mode; a null path gives null.
 */
package com.evsaza.bestface.config;

public class PhpUrls {
    public static String buildPhpUrl(String file) {
        if (file == null) return null;
        return ServerConfig.getPhpRootForMode() + file;
    }
}
