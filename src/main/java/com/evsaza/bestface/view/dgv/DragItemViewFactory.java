/*
 * Contract through which the grid's adapter creates and binds holders for ordinary image cells;
 * the add cell is built by the adapter itself.
 */
package com.evsaza.bestface.view.dgv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖拽列表项的视图工厂类
 */
public interface DragItemViewFactory<T extends RecyclerView.ViewHolder> {

    void bindViewHolder(T holder, int position);

    T createViewHolder(ViewGroup parent);

    /**
     * Holder around a bare View with no layout, used by DEFAULT.
     */
    static class PlaceholderViewHolder extends  RecyclerView.ViewHolder {
        public PlaceholderViewHolder(Context context) {
            super(new View(context));
        }
    }

    /**
     * 默认的视图创建工厂，返回一个没有布局的占位视图
     */
    DragItemViewFactory DEFAULT = new DefaultViewFactory();

}
