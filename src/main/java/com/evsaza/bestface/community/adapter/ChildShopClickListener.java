/*
 * Click handler for one ChildShopAdapter row: it keeps the position and shop from bind time, hands
 * them to the adapter's callback, and does nothing when no callback is set.
 */
package com.evsaza.bestface.community.adapter;

import android.view.View;

import com.evsaza.bestface.model.ShopBase;

class ChildShopClickListener implements View.OnClickListener {
	final int position;
	final ShopBase shop;
	final ChildShopAdapter adapter;

	ChildShopClickListener(ChildShopAdapter adapter, int position, ShopBase shop) {
		this.adapter = adapter;
		this.position = position;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onShopClick(position, shop);
		}
	}
}
