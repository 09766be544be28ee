/*
 * Adapter for DragGridView that keeps the image list, appends a tappable add cell when enabled and
 * below maxCount, and routes clicks and long clicks to an OnDragItemListener. Ordinary cells are
 * created and bound by the DragItemViewFactory, falling back to placeholders when none is set.
 * DragCallback calls isAddItemPosition and moveItem during drags; the grid's public methods call
 * the rest.
 */
package com.evsaza.bestface.view.dgv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DragImageAdapter extends RecyclerView.Adapter implements
        View.OnClickListener, View.OnLongClickListener {

    static final String TAG = "DragImageAdapter";

    /**
     * Shared sentinel returned by getImageItemAt for the add cell's position; it is never stored
     * in items.
     */
    static ImageItem addItem = new ImageItem("DragImageAdapter:AddItem");
    /**
     * Starts unbounded; setMaxCount lowers it, which also decides whether the add cell appears.
     */
    int maxCount = Integer.MAX_VALUE;
    List<ImageItem> items = new ArrayList<>();
    /**
     * False by default, so no add cell is shown until setAddItemEnabled(true).
     */
    boolean addItemEnabled;
    DragItemViewFactory itemViewFactory;
    OnDragItemListener itemListener;
    DragGridView dragGridView;

    public DragImageAdapter(DragGridView dragGridView) {
        this.dragGridView = dragGridView;
    }

    void setItemViewFactory(DragItemViewFactory itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Without a factory every cell, including the add cell, becomes an empty placeholder,
        // matching the placeholder cast in onBindViewHolder.
        if(itemViewFactory == null) {
            Log.w(TAG, "DragItemViewFactory is null!!");
            viewHolder = DragItemViewFactory.DEFAULT.createViewHolder(parent);
        } else {
            // 100 is the view type getItemViewType assigns to the add cell.
            if(viewType == 100) {
                viewHolder = new AddItemViewHolder(parent.getContext());
            } else {
                viewHolder = itemViewFactory.createViewHolder(parent);
            }
        }
        // The adapter itself handles clicks and long clicks for every cell and maps the view back
        // to a position in onClick and onLongClick.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(itemViewFactory == null) {
            Log.w(TAG, "DragItemViewFactory is null!!");
            DragItemViewFactory.DEFAULT.bindViewHolder(
                    (DragItemViewFactory.PlaceholderViewHolder) holder, position);
        } else {
            // The add cell's layout is static, so it needs no binding.
            if(type == 100) {
                AddItemViewHolder viewHolder = (AddItemViewHolder) holder;
            } else {
                itemViewFactory.bindViewHolder(holder, position);
            }

        }
    }

    public void setItemListener(OnDragItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinary cells keep the default type, so the factory supplies a single holder kind.
        return isAddItemPosition(position) ? 100 : super.getItemViewType(position);
    }

    public boolean isAddItemPosition(int position) {
        // The add cell lives at index items.size() and only while the list is below its limit.
        // Example: maxCount 9, 3 items, enabled: position 3 is the add cell; with 9 items there is
        // none.
        return addItemEnabled && items.size() != maxCount && position == items.size();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell under the same conditions as isAddItemPosition, e.g. 3
        // items with room left give 4.
        return addItemEnabled && items.size() < maxCount ? items.size() + 1 : items.size();
    }

    public int getImageItemCount() {
        return items.size();
    }

    public ImageItem getImageItemAt(int position) {
        // Any other position goes to items.get, so it must be below getImageItemCount.
        return isAddItemPosition(position) ? addItem : items.get(position);
    }

    public List<ImageItem> getImageItems() {
        return items;
    }

    public void addImageItem(ImageItem item) {
        // At the limit the item is dropped with only a log line; the caller gets no signal.
        if(items.size() >= maxCount) {
            Log.d(TAG, "DragImageAdapter can`t be put item any more");
            return;
        }
        items.add(item);
        // A full refresh also makes the add cell vanish once the list reaches maxCount.
        notifyDataSetChanged();
    }

    public void removeImageItemAt(int position) {
        // -1 is what getChildAdapterPosition and indexOf report for no position, so it is ignored;
        // other indexes go straight to remove.
        if(position == -1) {
            Log.w(TAG, "try to delete item not exist");
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeImageItem(ImageItem imageItem) {
        int position = items.indexOf(imageItem);
        if(position == -1) {
            Log.w(TAG, "try to delete item not exist");
            return;
        }
        items.remove(position);
        if(position != -1) {
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onClick(View v) {
        int position = dragGridView.getChildAdapterPosition(v);
        if(itemListener == null) {
            return;
        }
        if(isAddItemPosition(position)) {
            itemListener.onAddItemClick(dragGridView, v, position);
        } else {
            itemListener.onItemClick(dragGridView, v, position);
        }
    }

    public void setMaxCount(int max) {
        // Zero or negative limits are rejected; an unchanged limit returns without refreshing.
        if(max <= 0) {
            throw new IllegalArgumentException("max item count must more than 0");
        }
        if(max <= 0 || maxCount == max) {
            return;
        }
        maxCount = max;
        // Shrinking below the current size keeps only the first max items, e.g. 5 items with max 3
        // keeps indexes 0 to 2.
        if(maxCount < items.size()) {
            items = items.subList(0, maxCount);
        }
        notifyDataSetChanged();
    }

    public void setAddItemEnabled(boolean enabled) {
        // Refreshes only when the flag actually changes.
        if(addItemEnabled != enabled) {
            addItemEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = dragGridView.getChildAdapterPosition(v);
        // Returning true tells Android the long press was consumed; the add cell and a missing
        // listener both leave it unconsumed.
        return !isAddItemPosition(pos) && itemListener != null &&
                itemListener.onItemLongClick(dragGridView, v, pos);
    }

    void moveItem(int from, int to) {
        Log.d(TAG, "before move :" + Arrays.toString(items.toArray()));
        // Remove-then-insert shifts the items in between. Example: [A,B,C] moving 0 to 2 gives
        // [B,C,A].
        ImageItem item = items.remove(from);
        items.add(to, item);
        notifyItemMoved(from, to);
        Log.d(TAG, "after move :" + Arrays.toString(items.toArray()));
    }

    static class AddItemViewHolder extends RecyclerView.ViewHolder {
        public AddItemViewHolder(Context context) {
            super(View.inflate(context, R.layout.item_add, null));
        }
    }
}
