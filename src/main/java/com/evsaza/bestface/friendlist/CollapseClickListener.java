/*
 * Forwards a click on the row's collapse view to the owning CustomerOrderViewHolder's onItemClick.
 * It passes the position captured at bind time, plus the buyer account and popularize flag read
 * from the item when the click happens.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

import com.evsaza.bestface.model.OrderBase;

/**
 * 折叠侧栏点击事件
 */
class CollapseClickListener implements View.OnClickListener {
	
	final CustomerOrderViewHolder owner;
	final int position;
	final OrderBase item;

	CollapseClickListener(CustomerOrderViewHolder owner, int position, OrderBase item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		owner.onItemClick(position, item.getBuyerAccount(), item.isPopularize());
	}
}
