/*
 * Wraps a cursor and caches column-name-to-index lookups, so that repeated reads by name skip
 * getColumnIndexOrThrow after the first lookup.
 */
package com.evsaza.provider;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

/**
 * 针对cursor处理大量读取的可以进行优化
 * 在进行大量数据处理的情况下提供了缓存功能
 */
public abstract class CachedColumnCursor<V> extends CursorWrapper {

    private final HashMap<String, Integer> columnIndexCache;

    public CachedColumnCursor(Cursor cur) {
        super(cur);
        // A capacity of about count*4/3 at load factor 0.75 lets every column be cached without a
        // rehash; 9 columns give a capacity of 12.
        columnIndexCache = new HashMap<String, Integer>(cur.getColumnCount() * 4 / 3, 0.75f);
    }

    /**
     * 对于column的缓存
     */
    protected int lookupColumnIndex(String columnName) {
        Integer cached = columnIndexCache.get(columnName);
        if (cached == null) {
            // An unknown name throws IllegalArgumentException here, and nothing is cached for it.
            cached = getColumnIndexOrThrow(columnName);
            columnIndexCache.put(columnName, cached);
        }
        return cached.intValue();
    }

    public String getStringByName(String columnName) {
        int idx = lookupColumnIndex(columnName);
        // A SQL NULL comes back as null instead of being passed to getString.
        return isNull(idx) ? null : getString(idx);
    }
}
