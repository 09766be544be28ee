/*
 * Holds a context in a public mutable field for other code to read.
 */
package com.evsaza.bestface.service.context;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public void release() {
    }

}
