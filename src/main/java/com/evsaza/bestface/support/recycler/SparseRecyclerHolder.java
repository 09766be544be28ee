/*
 * RecyclerView holder that caches child views by id and sends each data bind to the abstract bind
 * method with itself as the holder; setText and setVisibility return the holder for chaining.
 */
package com.evsaza.bestface.support.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 缓存子View的holder的简易实现
 */
public abstract class SparseRecyclerHolder<T> extends BaseViewHolder<T> {

    SparseArray<View> views = new SparseArray<View>();

    public SparseRecyclerHolder(View itemView) {
         super(itemView);
    }

    @Override
    public void onViewRecycled(int position) {
    }

    @Override
    public void bindData(int position, T t, int viewType) {
        bind(this, position, t);
    }

    public abstract void bind(SparseRecyclerHolder<T> holder, int position, T item);

    public SparseRecyclerHolder<T> setText(int viewId, String text) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        return this;
    }

    public SparseRecyclerHolder<T> setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * itemView is fixed for a ViewHolder, so cached children stay valid across recycling, and the
     * empty onViewRecycled keeps the cache. Null results are searched again each time.
     */
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }


}
