/*
 * Opens the sales detail screen for one ranked entry. It passes that entry's endTime field as
 * "subbranchId" and the adapter's timeIndex.
 */
package com.evsaza.bestface.adapter;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.ChildShopSaleUserDetailActivity;
import com.evsaza.bestface.model.BaseProfile;
import com.evsaza.bestface.order.ActivityLauncher;

class SaleRankClickListener implements View.OnClickListener{
	
	final SaleRankAdapter adapter;
	final BaseProfile sale;

	SaleRankClickListener(SaleRankAdapter adapter, BaseProfile sale) {
		this.adapter = adapter;
		this.sale = sale;
	}

	@Override
	public void onClick(View v) {
		// "subbranchId" is stored as a long, so the receiving screen has to read it with getLong.
		Bundle bundle = new Bundle();
		bundle.putLong("subbranchId", sale.getEndTime());
		bundle.putInt("timeIndex", adapter.timeIndex);
		ActivityLauncher.start(adapter.activity,
				ChildShopSaleUserDetailActivity.class, bundle);
	}
	
}
