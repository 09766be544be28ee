/*
 * Abstract base that owns one ContentValues for subclasses to fill, and getContentValues returns
 * that same instance.
 */
package com.evsaza.provider;

import android.content.ContentValues;

public abstract class ContentValuesHolder<T> {

    protected final ContentValues values = new ContentValues();
    
    public ContentValuesHolder() {}
    
    /**
     * This constructor ignores its argument.
     */
    public ContentValuesHolder(T obj) {
    }
    
    public ContentValues getContentValues() {
        return values;
    }
}
