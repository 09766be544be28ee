package com.evsaza.bestface.support.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * BaseRecyclerAdapter whose rows are built entirely by their holders: the subclass only creates
 * the holder in createHolder, binding is the holder's bindData.
 */
public abstract class ViewHolderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public ViewHolderRecyclerAdapter(Context context, List<T> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }
}
