/*
 * Click handler for one ShopCustomerAdapter row: it passes the position and item captured at bind
 * time to the adapter's callback, and does nothing when the callback is null.
 */
package com.evsaza.bestface.community.adapter;

import android.view.View;

import com.evsaza.bestface.model.BaseEntity;

class ShopCustomerClickListener implements View.OnClickListener {
	final int position;
	final BaseEntity customer;
	final ShopCustomerAdapter adapter;

	ShopCustomerClickListener(ShopCustomerAdapter adapter, int position,
			BaseEntity customer) {
		this.adapter = adapter;
		this.position = position;
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position, customer);
		}
	}
}
