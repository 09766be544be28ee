/*
 * Toggles the selection of one ShopType row in a multi-choice GoodsTypeAdapter. The row position
 * is fixed when the adapter binds the row. A tap adds or removes that item's id in the adapter's
 * shared selectedIds set, then redraws the list so the check image follows.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.GoodsDetail.ShopType;

class GoodsTypeToggleListener implements View.OnClickListener {
	final GoodsTypeAdapter adapter;
	final int position;
	
	GoodsTypeToggleListener(GoodsTypeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ShopType shopType = adapter.allItems.get(position);
		Long id = shopType.id;
		if (adapter.selectedIds.contains(id)) {
			adapter.selectedIds.remove(id);
		} else {
			adapter.selectedIds.add(id);
		}
		adapter.notifyDataSetChanged();
	}
}
