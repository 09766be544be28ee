package com.evsaza.bestface.support.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of items, with header and footer holders kept by tag. Headers
 * come before the items and footers after them, each in the order they were added. An item's view
 * type is its ViewTypeProvider.getViewType(), else 0. A tap on an item row is passed to the
 * ItemEventListener with the item's position in the list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
        implements View.OnClickListener {

    /** Items that choose their own view type. */
    public interface ViewTypeProvider {
        int getViewType();
    }

    /** View types of headers and footers start here, far from the items' own types. */
    private static final int FIXED_TYPE_BASE = 0x40000000;

    private final Context context;
    private final List<T> items;
    private final RecyclerView recyclerView;
    private final LinkedHashMap<String, BaseViewHolder> headers = new LinkedHashMap<String, BaseViewHolder>();
    private final LinkedHashMap<String, BaseViewHolder> footers = new LinkedHashMap<String, BaseViewHolder>();
    private final Map<BaseViewHolder, Integer> fixedTypes = new java.util.HashMap<BaseViewHolder, Integer>();
    private int nextFixedType = FIXED_TYPE_BASE;
    private ItemEventListener itemEventListener;

    public BaseRecyclerAdapter(Context context, List<T> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
        this.recyclerView = recyclerView;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items with the given ones. */
    public void setList(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Appends the given items after the present ones. */
    public void addList(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Empties the list. */
    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The item at a position of the list (without headers). */
    public T getItem(int position) {
        return items.get(position);
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemEventListener = listener;
    }

    /** Creates the holder of an item row. */
    public abstract BaseViewHolder createHolder(Context context, int viewType);

    // ---- headers and footers ----

    public void addHeader(BaseViewHolder holder, String tag) {
        removeHeader(tag);
        headers.put(tag, holder);
        notifyDataSetChanged();
    }

    /** Adds a view as a header; it is wrapped in a holder. */
    public void addHeader(View view, String tag) {
        addHeader(new FixedViewHolder(view), tag);
    }

    public BaseViewHolder getHeader(String tag) {
        return headers.get(tag);
    }

    public void removeHeader(String tag) {
        BaseViewHolder holder = headers.remove(tag);
        if (holder != null) {
            fixedTypes.remove(holder);
            notifyDataSetChanged();
        }
    }

    public void addFooter(BaseViewHolder holder, String tag) {
        removeFooter(tag);
        footers.put(tag, holder);
        notifyDataSetChanged();
    }

    /** Adds a view as a footer; it is wrapped in a holder. */
    public void addFooter(View view, String tag) {
        addFooter(new FixedViewHolder(view), tag);
    }

    public BaseViewHolder findFooter(String tag) {
        return footers.get(tag);
    }

    public void removeFooter(String tag) {
        BaseViewHolder holder = footers.remove(tag);
        if (holder != null) {
            fixedTypes.remove(holder);
            notifyDataSetChanged();
        }
    }

    public boolean isHeader(int adapterPosition) {
        return adapterPosition < headers.size();
    }

    public boolean isFooter(int adapterPosition) {
        return adapterPosition >= headers.size() + items.size();
    }

    /** The list position of an adapter position (headers taken off). */
    public int getDataPosition(int adapterPosition) {
        return adapterPosition - headers.size();
    }

    private BaseViewHolder fixedHolderAt(int adapterPosition) {
        int index;
        Iterable<BaseViewHolder> holders;
        if (isHeader(adapterPosition)) {
            index = adapterPosition;
            holders = headers.values();
        } else {
            index = adapterPosition - headers.size() - items.size();
            holders = footers.values();
        }
        for (BaseViewHolder holder : holders) {
            if (index-- == 0) {
                return holder;
            }
        }
        return null;
    }

    private int fixedTypeOf(BaseViewHolder holder) {
        Integer type = fixedTypes.get(holder);
        if (type == null) {
            type = nextFixedType++;
            fixedTypes.put(holder, type);
        }
        return type;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || isFooter(position)) {
            return fixedTypeOf(fixedHolderAt(position));
        }
        T item = items.get(getDataPosition(position));
        return item instanceof ViewTypeProvider ? ((ViewTypeProvider) item).getViewType() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<BaseViewHolder, Integer> entry : fixedTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                // Headers and footers span the width like the rows below.
                if (entry.getKey().itemView.getLayoutParams() == null) {
                    entry.getKey().itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return entry.getKey();
            }
        }
        BaseViewHolder holder = createHolder(context, viewType);
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        holder.initViews(viewType);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // Headers and footers are bound by their owners.
            return;
        }
        int dataPosition = getDataPosition(position);
        attachClickListeners(holder, dataPosition);
        bindHolder(holder, items.get(dataPosition), dataPosition, holder.getItemViewType());
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled(holder.getAdapterPosition());
    }

    /** Binds an item to its holder. */
    @SuppressWarnings("unchecked")
    public void bindHolder(BaseViewHolder holder, T item, int position, int viewType) {
        holder.bindData(position, item, viewType);
    }

    /** Passes taps on the row to the ItemEventListener with the list position. */
    public void attachClickListeners(BaseViewHolder holder, int position) {
        holder.itemView.setTag(R.id.rv_item_position, position);
        holder.itemView.setOnClickListener(this);
    }

    /** A tap on an item row (position kept in the row's rv_item_position tag). */
    @Override
    public void onClick(View v) {
        Object position = v.getTag(R.id.rv_item_position);
        if (itemEventListener != null && position instanceof Integer) {
            itemEventListener.onItemClick(v, (Integer) position);
        }
    }

    /** Holder of a header or footer view given as a plain view. */
    static class FixedViewHolder extends BaseViewHolder<Object> {
        FixedViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position, Object item, int viewType) {
        }
    }
}
