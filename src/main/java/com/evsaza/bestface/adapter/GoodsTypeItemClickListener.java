/*
 * Handles a tap on a single-choice delivery option by passing that option to finishWithPostModel
 * on the hosting SelectGoodsTypeActivity; the cast requires the adapter's context to be that
 * activity.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.SelectGoodsTypeActivity;
import com.evsaza.bestface.model.GoodsDetail.DeliveryOption;

class GoodsTypeItemClickListener implements View.OnClickListener {
	final GoodsTypeAdapter adapter;
	final DeliveryOption item;
	
	GoodsTypeItemClickListener(GoodsTypeAdapter adapter, DeliveryOption item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		((SelectGoodsTypeActivity) adapter.context).finishWithPostModel(item);
	}
}
