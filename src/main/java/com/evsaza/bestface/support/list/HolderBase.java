/*
 * Base for list row holders: keeps the context, the inflated row root and the owning AdapterView,
 * and offers lookups that search the root view. The root must be set with setRootView before any
 * find method runs, since each calls findViewById on it; the typed finders cast without checks.
 */
package com.evsaza.bestface.support.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class HolderBase<T> {
    protected View rootView;

    protected AdapterView adapterView;

    protected Context context;

    public HolderBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public abstract int getLayoutId();

    public void setAdapterView(AdapterView adapterView) {
        this.adapterView = adapterView;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    public TextView findTextView(int findId) {
        return (TextView) getRootView().findViewById(findId);
    }

    public View findViewById(int findId) {
        return getRootView().findViewById(findId);
    }

    public ImageView findImageView(int findId) {
        return (ImageView) getRootView().findViewById(findId);
    }


    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int stringId) {
        return getResources().getString(stringId);
    }
}
