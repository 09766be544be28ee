package com.evsaza.bestface.support.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder used by BaseRecyclerAdapter. initViews runs once when the adapter creates the holder,
 * bindData on every bind and onViewRecycled when RecyclerView recycles it.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called once after creation, with the view type the holder was created for.
     */
    public void initViews(int viewType) {
    }

    public abstract void bindData(int position, T item, int viewType);

    public void onViewRecycled(int position) {
    }

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** A child of the row, cast to the type the caller assigns it to. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }
}
