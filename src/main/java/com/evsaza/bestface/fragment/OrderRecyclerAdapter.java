/*
 * Recycler adapter for the orderType 0 list in CustomerOrderFragment.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.model.OrderBase;

import java.util.List;

class OrderRecyclerAdapter extends BaseRecyclerAdapter<OrderBase> {

    final CustomerOrderFragment fragment;

    OrderRecyclerAdapter(CustomerOrderFragment fragment,
                         Context context, List<OrderBase> list, RecyclerView recycler) {
        super(context, list, recycler);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int type) {
        // The view type is ignored. Every row gets an OrderItemClickHandler built with the
        // fragment's shopType, read when the holder is created, and the fixed value 1.
        return new OrderItemClickHandler(this, getContext(), fragment.shopType, 1);
    }

}
