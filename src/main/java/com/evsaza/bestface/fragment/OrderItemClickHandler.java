/*
 * Opens the single-order detail screen for a clicked row. The action value is the index into the
 * fragment's orders. The screen receives the order's buyer account, which holds "orderNo", its
 * category code, and the fragment's shop type and number.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.friendlist.CustomerOrderViewHolder;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;

/**
 * Handle order item click.
 */
class OrderItemClickHandler extends CustomerOrderViewHolder {

	final OrderRecyclerAdapter owner;

	OrderItemClickHandler(OrderRecyclerAdapter owner, Context context,
			int spanCount, int baseMarginDp) {
		super(context, spanCount, baseMarginDp);
		this.owner = owner;
	}

	@Override
	public void onItemClick(int action, String account, boolean isHttpRequest) {
		OrderBase order = owner.fragment.orders.get(action);
		OrderDetailPagerActivity.startForSingleOrder(
				owner.fragment.getActivity(), order.getBuyerAccount(),
				order.getCategoryCode(), owner.fragment.shopType,
				owner.fragment.shopNo);
	}

}
