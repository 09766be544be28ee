/*
 * Adds per-child click callbacks to RecyclerView rows built on BaseRecyclerAdapter. A callback is
 * registered per child view id. attachClickListeners gives those children one shared click
 * listener, and bindHolder stores the bound item and position as tags on them. On click, the
 * shared listener reads the tags and calls the callback for the view's id. Holders must be
 * ClickableRecyclerHolder instances, whose bind forwards to onBindItem.
 */
package com.evsaza.bestface.support.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ClickableRecyclerAdapter<T, VH extends ClickableRecyclerAdapter.ClickableRecyclerHolder<T>>
        extends BaseRecyclerAdapter<T> {
    /**
     * Keyed by child view id; a second registration for an id replaces the first.
     */
    final HashMap<Integer, OnRecyclerChildClickListener<T>> childListeners =
            new HashMap<Integer, OnRecyclerChildClickListener<T>>();

    public ClickableRecyclerAdapter(Context context, List<T> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(R.id.rv_item_position);
            T item = (T) v.getTag(R.id.rv_item_tag);
            OnRecyclerChildClickListener<T> listener = childListeners.get(v.getId());
            // Nothing happens if the id has no callback or the view was never bound, because the
            // tag lookups then return null.
            if (listener != null && position != null && item != null) {
                listener.onChildClick(v, item, position);
            }
        }
    };

    @Override
    public void bindHolder(BaseViewHolder holder, T item, int position, int viewType) {
        // Tags are rewritten on each bind, so a reused holder reports its current item and
        // position. Every registered id must exist in the item layout, since findView returns null
        // otherwise and setTag would fail.
        super.bindHolder(holder, item, position, viewType);
        ClickableRecyclerHolder<T> clickVH = (ClickableRecyclerHolder<T>) holder;
        for (Map.Entry<Integer, OnRecyclerChildClickListener<T>> listenerEntry : childListeners.entrySet()) {
            View childView = clickVH.findView(listenerEntry.getKey());
            childView.setTag(R.id.rv_item_tag, item);
            childView.setTag(R.id.rv_item_position, position);
        }
    }

    @Override
    public void attachClickListeners(BaseViewHolder holder, int position) {
        // Each registered id gets the same listener instance; ids added after this runs for a
        // holder are not wired on it.
        super.attachClickListeners(holder, position);
        ClickableRecyclerHolder<T> clickVH = (ClickableRecyclerHolder<T>) holder;
        if (!childListeners.isEmpty()) {
            for (Map.Entry<Integer, OnRecyclerChildClickListener<T>> listenerEntry : childListeners.entrySet()) {
                clickVH.findView(listenerEntry.getKey()).setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 绑定子view点击监听
     *
     * @param viewId 可点击的子view的id
     */
    public void addChildListener(int viewId, OnRecyclerChildClickListener<T> listener) {
        childListeners.put(viewId, listener);
    }

    /**
     * 绑定数据
     *
     * @param position 在adapter中的下标
     * @param item     当前位置的item
     */
    public abstract void onBindItem(ClickableRecyclerHolder<T> holder, int position, T item);

    public interface OnRecyclerChildClickListener<T> {
        /**
         * @param clickedView 被点击的view
         * @param item        点击的这项item
         * @param position    点击的item所属当前adapter的位置
         */
        public void onChildClick(View clickedView, T item, int position);
    }

    public static class ClickableRecyclerHolder<T> extends SparseRecyclerHolder<T> {
        ClickableRecyclerAdapter<T, ? extends ClickableRecyclerHolder<T>> owner;

        public ClickableRecyclerHolder(View itemView, ClickableRecyclerAdapter<T, ? extends ClickableRecyclerHolder<T>> owner) {
            super(itemView);
            this.owner = owner;
        }

        @Override
        public final void bind(SparseRecyclerHolder<T> holder, int position, T item) {
            // Because this is final, binding logic for this holder can only live in the adapter's
            // onBindItem.
            ClickableRecyclerHolder<T> clickableHolder = (ClickableRecyclerHolder<T>) holder;
            owner.onBindItem(clickableHolder, position, item);
        }

    }
}
