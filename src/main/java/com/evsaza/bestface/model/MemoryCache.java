package com.evsaza.bestface.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, grouped by a namespace.
 */
public class MemoryCache {

    private static final Map<String, Map<String, Object>> CACHE = new HashMap<String, Map<String, Object>>();

    public static synchronized void putValue(String namespace, String key, String value) {
        Map<String, Object> map = CACHE.get(namespace);
        if (map == null) {
            map = new HashMap<String, Object>();
            CACHE.put(namespace, map);
        }
        map.put(key, value);
    }

    /**
     * Null when nothing was put under the key.
     */
    public static synchronized Object getValue(String namespace, String key) {
        Map<String, Object> map = CACHE.get(namespace);
        return map == null ? null : map.get(key);
    }
}
