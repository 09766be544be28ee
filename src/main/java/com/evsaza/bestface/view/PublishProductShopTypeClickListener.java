package com.evsaza.bestface.view;

import android.app.Activity;
import android.view.View;

import com.evsaza.bestface.SelectGoodsTypeActivity;

/**
 * Always opens the goods-type picker with request code 4, passing the loaded shopTypes, the
 * current selection and shopNo; the view's context must be an Activity for the cast.
 */
class PublishProductShopTypeClickListener implements View.OnClickListener
{
	final PublishProductView publishView;
	
	PublishProductShopTypeClickListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void onClick(View v)
	{
		SelectGoodsTypeActivity.launchForGoodsTypes(
				(Activity) publishView.getContext(), 4, publishView.shopTypes,
				publishView.selectedShopTypes, publishView.shopNo);
	}
}
