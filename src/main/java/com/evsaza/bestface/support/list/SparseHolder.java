/*
 * Row holder that caches child views by id in a SparseArray and routes each bind to the abstract
 * bind method, passing itself. initView does nothing, so children are looked up lazily on first
 * use. setText and setVisibility return the holder for chained calls.
 */
package com.evsaza.bestface.support.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 缓存子View的holder的简易实现
 */
public abstract class SparseHolder<T> extends ItemHolder<T> {
    private int layoutId;

    SparseArray<View> views = new SparseArray<View>();

    public SparseHolder(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public void initView(View convertView, int viewType) {
    }

    @Override
    public void bindItem(int position, T t, int viewType) {
        bind(this, position, t);
    }

    public abstract void bind(SparseHolder<T> holder, int position, T item);

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public SparseHolder<T> setText(int viewId, String text) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        return this;
    }

    public SparseHolder<T> setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * The cache assumes the root view no longer changes. A null result is stored but reads back as
     * missing, so the search repeats. This method's own T is unrelated to the item type.
     */
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

}
