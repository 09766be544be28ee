/*
 * Base adapter for AdapterView lists that keeps a list of items and hands row building to
 * ItemHolder objects made by subclasses. getView creates a holder and inflates its layout only
 * when no recycled row is given, and stores the holder as the row's tag. On reuse it takes the
 * holder back from that tag, and each call then binds the current item through the holder. View
 * types come from items that implement ViewTyped.
 */
package com.evsaza.bestface.support.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    final Context context;

    /**
     * Must not be null, since getCount and getItem read it directly.
     */
    List<T> items;

    AdapterView adapterView;

    public BaseListAdapter(Context context, List<T> items) {
        this(context, items, null);
    }

    public BaseListAdapter(Context context, List<T> items, AdapterView adapterView) {
        this.context = context;
        this.items = items;
        this.adapterView = adapterView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> setItems(List<T> items) {
        List<T> oldItems = this.items;
        this.items = items;
        notifyDataSetChanged();
        return oldItems;
    }

    /**
     * Only values above 1 take effect in getViewTypeCount; at the default -1 the adapter reports
     * BaseAdapter's single type.
     */
    int viewTypeCount = -1;

    @Override
    public int getViewTypeCount() {
        if (viewTypeCount > 1) {
            return viewTypeCount;
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ViewTyped) {
            return ((ViewTyped) item).getViewType();
        }
        // Items that are not ViewTyped fall back to BaseAdapter's type 0.
        return super.getItemViewType(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 创建一个holder对象
     */
    public abstract ItemHolder<T> createHolder(Context context, int type);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ItemHolder<T> holder;
        View itemRootView;
        T item;
        // For a fresh row, the adapter view and root view are set on the holder before
        // onViewCreated so initView can look up children; inflating with a null parent skips
        // parent layout params.
        if (convertView == null) {
            holder = createHolder(context, viewType);
            holder.setAdapterView(adapterView);
            itemRootView = View.inflate(context, holder.getLayoutId(), null);
            holder.setRootView(itemRootView);
            onViewCreated(holder, itemRootView, viewType);
            itemRootView.setTag(holder);
        } else {
            itemRootView = convertView;
            // Relies on every row having been tagged in the branch above; the holder is reused
            // with the view type it was created for.
            holder = (ItemHolder<T>) itemRootView.getTag();
        }
        item = getItem(position);
        onBindView(holder, itemRootView, position, item, viewType);
        return itemRootView;
    }

    /**
     * 此方法不会调用nofityXXXXChanged方法
     * 可采用{@link #setItems(List)}方法间接调用 nofityXXXXChanged
     */
    public void addItem(T item, int index) {
        items.add(index, item);
    }

    protected void onViewCreated(ItemHolder<T> holder, View view, int viewType) {
        holder.initView(view, viewType);
    }


    protected void onBindView(ItemHolder<T> holder, View view, int position, T item, int viewType) {
        holder.bindItem(position, item, viewType);
    }

}
