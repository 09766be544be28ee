/*
 * Marks the tapped row's good as the activity's editingGood, using the position stored in the
 * row's ViewHolder tag. It then redraws the list so the new choice shows.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

class GoodsChooseClickListener implements View.OnClickListener {
	
	final RecommendGoodsChooseActivity.GoodsAdapter adapter;
	
	GoodsChooseClickListener(RecommendGoodsChooseActivity.GoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		RecommendGoodsChooseActivity.GoodsAdapter.ViewHolder holder = (RecommendGoodsChooseActivity.GoodsAdapter.ViewHolder) v.getTag();
		adapter.activity.editingGood = adapter.getGood(holder.position);
		adapter.notifyDataSetChanged();
	}

}
