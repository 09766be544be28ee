/*
 * Adapter for category goods lists that builds every row with a BuyerSearchGoodHolder, whatever
 * the row type. The type count comes from the caller, which passes 2.
 */
package com.evsaza.bestface.recommendgoods.ui;

import android.content.Context;

import com.evsaza.bestface.recommendgoods.RecommendGoods;
import com.evsaza.bestface.recommendgoods.adapter.BuyerSearchGoodHolder;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.bestface.support.list.TypedListAdapter;

import java.util.List;

class CategoryGoodAdapter extends TypedListAdapter<RecommendGoods> {
	final CategoryGoodActivity activity;

	CategoryGoodAdapter(CategoryGoodActivity activity, Context context,
			List<RecommendGoods> items, int typeCount) {
		super(context, items, typeCount);
		this.activity = activity;
	}

	@Override
	public ItemHolder createHolder(Context context, int type) {
		// The type argument is passed on, but createItemView does not use it.
		return createItemView(context,type);
	}
	public BuyerSearchGoodHolder createItemView(Context context, int type) {
		return new BuyerSearchGoodHolder(context);
	}

}
