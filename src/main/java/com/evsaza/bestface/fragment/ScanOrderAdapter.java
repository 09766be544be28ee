/*
 * Recycler adapter over the fragment's scan orders; every row holder is a
 * ScanOrderItemClickHandler with contact display on. The holder reaches the order list through
 * this adapter's owner field to resolve clicks.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

class ScanOrderAdapter extends BaseRecyclerAdapter<OrderInfo> {

    final CustomerOrderFragment owner;

    ScanOrderAdapter(CustomerOrderFragment owner, Context context, List<OrderInfo> subOrders, RecyclerView parent) {
        super(context, subOrders, parent);
        this.owner = owner;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int viewType) {
        return new ScanOrderItemClickHandler(this, getContext(), true);
    }
}
