/*
 * Grid of draggable image cells with an optional add button at the end. Construction creates a
 * DragImageAdapter and a DragItemTouchHelper driven by the inner DragCallback, and the public
 * methods forward to the adapter. During a drag, DragCallback supplies drag-only movement flags,
 * refuses moves onto the add cell, reorders the adapter's list and forwards each event to the
 * optional extra callback and to holders implementing DragStateListener. setColumnsAndFactory must
 * install the layout manager and cell factory, and setDragDir must supply directions, before the
 * grid is used.
 */
package com.evsaza.bestface.view.dgv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import java.util.List;

/**
 * 可拖拽，可设置添加按钮的网格视图
 */
public class DragGridView extends RecyclerView{

    /**
     * Created in initViews and owns the image list; most public methods just delegate to it.
     */
    DragImageAdapter adapter;
    ItemTouchHelper itemTouchHelper;
    /**
     * Recorded only; the visible column count is applied through the GridLayoutManager in
     * setColumnsAndFactory.
     */
    int columnCount;
    /**
     * Null until setDragDir runs; getMovementFlags iterates it, so set directions before the user
     * can start a drag.
     */
    int[] dragDirections;
    /**
     * Optional extra callback; each forward below checks it for null.
     */
    ItemTouchHelper.Callback itemTouchCallback;

    public DragGridView(Context context) {
        super(context);
        initViews();
    }

    public DragGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置额外的拖动回调，默认的拖动行为之外会同时通知该 callBack
     * @param itemTouchCallback  ItemTouchHelper.Callback
     */
    public void setItemTouchCallBack(ItemTouchHelper.Callback itemTouchCallback) {
        this.itemTouchCallback = itemTouchCallback;
    }

    private void initViews() {
        // DragCallback reads adapter and dragDirections only when a touch arrives, which is after
        // construction has finished.
        itemTouchHelper = new DragItemTouchHelper(this, new DragCallback());
        itemTouchHelper.attachToRecyclerView(this);
        adapter = new DragImageAdapter(DragGridView.this);
        setAdapter(adapter);
    }

    /**
     * 设置拖拽的移动方向
     *
     * @param dirs ItemTouchHelper.UP/DOWN/LEFT/RIGHT
     */
    public void setDragDir(int... dirs) {
        dragDirections = dirs;
    }

    /**
     * 获取指定序号的图片项
     * @param position 指定序号
     * @return 指定图片项，若为添加按钮的位置则返回添加项
     */
    public ImageItem getImageItem(int position) {
        return adapter.getImageItemAt(position);
    }

    /**
     * 获取相册项总数量
     * @return int
     */
    public int getImageItemCount() {
        return adapter.getImageItemCount();
    }

    /**
     * Returns the adapter's own backing list, so changes made through it skip the adapter's notify
     * calls.
     */
    public List<ImageItem> getImageItems() {
        return adapter.getImageItems();
    }

    /**
     * 设置视图的格式
     * @param columnCount 每行的列数
     * @param itemViewFactory item视图工厂方法
     * @param <T> T extends RecyclerView.ViewHolder
     */
    public <T extends RecyclerView.ViewHolder>void setColumnsAndFactory(int columnCount,
                                                                        DragItemViewFactory<T> itemViewFactory) {
        // Only this method installs a layout manager, so the grid lays nothing out until it is
        // called.
        adapter.setItemViewFactory(itemViewFactory);
        this.columnCount = columnCount;
        setLayoutManager(new GridLayoutManager(getContext(), columnCount));
    }

    /**
     * 设置最大相册数
     * @param max int
     */
    public void setMaxCount(int max) {
        adapter.setMaxCount(max);
    }

    /**
     * 设置是否显示添加按钮
     * @param enabled true:显示添加按钮，false:不显示添加按钮
     */
    public void setAddItemEnabled(boolean enabled) {
        adapter.setAddItemEnabled(enabled);
    }

    /**
     * 添加相册项
     * @param item ImageItem
     */
    public void addImageItem(ImageItem item) {
        adapter.addImageItem(item);
    }

    /**
     * 删除相册项
     * @param position int
     */
    public void removeImageItemAt(int position) {
        adapter.removeImageItemAt(position);
    }

    /**
     * 删除相册项
     * @param imageItem ImageItem
     */
    public void removeImageItem(ImageItem imageItem) {
        adapter.removeImageItem(imageItem);
    }

    /**
     * 设置被点击事件
     * @param itemListener OnDragItemListener
     */
    public void setDragItemClickListener(OnDragItemListener itemListener) {
        adapter.setItemListener(itemListener);
    }

    class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Zero flags make the item undraggable; swipe flags stay zero in every case.
            int dragFlags = 0;
            int pos = viewHolder.getAdapterPosition();
            // 添加按钮不可拖动
            if(pos != adapter.getItemCount() - 1 || !adapter.isAddItemPosition(pos)) {
                // OR-ing merges the varargs directions, e.g. UP and DOWN, into one drag mask.
                int dirs = 0;
                for(int dir : dragDirections) {
                    dirs |= dir;
                }
                dragFlags = makeMovementFlags(dirs, 0);
            }
            return dragFlags;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
            boolean result;
            int targetPos = target.getAdapterPosition();
            // Dropping over the add cell is refused, so nothing moves and the add cell stays last.
            if(adapter.isAddItemPosition(targetPos)) {
                result = false;
                return false;
            } else {
                result = true;
            }
            // The extra callback's own return value is ignored; this callback decides.
            if(itemTouchCallback != null) {
                itemTouchCallback.onMove(recyclerView, source, target);
            }
            // Reorders the backing list and notifies RecyclerView so the dragged view follows the
            // finger.
            adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return result;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if(itemTouchCallback != null) {
                itemTouchCallback.onSwiped(viewHolder, direction);
            }
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            if(itemTouchCallback != null) {
                itemTouchCallback.onSelectedChanged(viewHolder, actionState);
            }
            if(viewHolder != null && viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onDragStart();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Base cleanup runs first so the view is reset before the listeners see the holder.
            super.clearView(recyclerView, viewHolder);
            if(itemTouchCallback != null) {
                itemTouchCallback.clearView(recyclerView, viewHolder);
            }
            // Pairs with onDragStart so holders implementing DragStateListener can react when
            // their drag ends.
            if(viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onDragEnd();
            }
        }
    }
}
