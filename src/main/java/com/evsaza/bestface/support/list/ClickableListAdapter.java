/*
 * Adds per-child click callbacks to list rows on top of BaseListAdapter. A callback is registered
 * per child view id, and one shared click listener is attached to those children when a row is
 * created. Each bind stores the row's position and item as tags on those children. On click, the
 * shared listener reads the tags back and calls the callback for the clicked view's id.
 */
package com.evsaza.bestface.support.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * item中含有可点击的子View
 *
 * @param <T> ListAdapter的item实体对象
 * @param <VH> ListAdapter的子View的封装类
 */
public abstract class ClickableListAdapter<T, VH extends ClickableListAdapter.ClickableHolder<T>>
        extends BaseListAdapter<T> {
    public ClickableListAdapter(Context context, List<T> items, AdapterView adapterView) {
        super(context, items, adapterView);
    }

    /**
     * Keyed by child view id; registering the same id again replaces the previous callback.
     */
    final HashMap<Integer, OnChildClickListener<T>> childListeners =
            new HashMap<Integer, OnChildClickListener<T>>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(R.id.rv_item_position);
            T item = (T) v.getTag(R.id.rv_item_tag);
            OnChildClickListener<T> listener = childListeners.get(v.getId());
            // A click is dropped when no callback is registered for this id or the row has not
            // been bound yet, since the tags are then missing.
            if (listener != null && position != null && item != null) {
                listener.onChildClick(v, item, position);
            }
        }
    };

    @Override
    protected void onViewCreated(ItemHolder<T> holder, View view, int viewType) {
        // Wiring happens once per created row, so ids registered later get click listeners only on
        // rows created afterwards. Each registered id must exist in the row layout, or findView
        // returns null and the call fails.
        super.onViewCreated(holder, view, viewType);
        VH vh = (VH) holder;
        if (!childListeners.isEmpty()) {
            for (Map.Entry<Integer, OnChildClickListener<T>> listenerEntry : childListeners.entrySet()) {
                vh.findView(listenerEntry.getKey()).setOnClickListener(clickListener);
            }
        }
    }

    @Override
    protected void onBindView(ItemHolder<T> holder, View view, int position, T item, int viewType) {
        super.onBindView(holder, view, position, item, viewType);
        VH vh = (VH) holder;
        if (!childListeners.isEmpty()) {
            for (Map.Entry<Integer, OnChildClickListener<T>> listenerEntry : childListeners.entrySet()) {
                View childView = vh.findView(listenerEntry.getKey());
                // Rewritten on every bind, so a recycled row's children carry the current position
                // and item.
                childView.setTag(R.id.rv_item_position, position);
                childView.setTag(R.id.rv_item_tag, item);
            }
        }
    }

    /**
     * 绑定子view点击监听
     *
     * @param viewId 可点击的子view的id
     */
    public void addChildListener(int viewId, OnChildClickListener<T> listener) {
        childListeners.put(viewId, listener);
    }

    /**
     * 绑定数据
     * @param position 在adapter中的下标
     * @param item 当前位置的item
     */
    public abstract void onBindItem(ClickableHolder<T> holder, int position, T item);

    public interface OnChildClickListener<T> {
        /**
         *
         * @param clickedView 被点击的view
         * @param item          点击的这项item
         * @param position      点击的item所属当前adapter的位置
         */
        public void onChildClick(View clickedView, T item, int position);
    }

    public static class ClickableHolder<T> extends SparseHolder<T> {
        ClickableListAdapter<T, ? extends ClickableHolder<T>> owner;

        public ClickableHolder(Context context, int layoutId, ClickableListAdapter<T, ? extends ClickableHolder<T>> owner) {
            super(context, layoutId);
            this.owner = owner;
        }

        @Override
        public void bind(SparseHolder<T> holder, int position, T item) {
            ClickableHolder<T> clickableHolder = (ClickableHolder<T>) holder;
            // Bind path: BaseListAdapter.getView calls onBindView, then ItemHolder.bindItem, then
            // SparseHolder.bind, and finally this call into the adapter's onBindItem.
            owner.onBindItem(clickableHolder, position, item);
        }

    }
}
