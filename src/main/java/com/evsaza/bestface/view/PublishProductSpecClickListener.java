package com.evsaza.bestface.view;

import android.app.Activity;
import android.view.View;

import com.evsaza.bestface.SelectGoodsTypeActivity;

/**
 * Works like the delivery-option click: when the server sent options beyond the prepended custom
 * entry, it opens the picker for code 5 with deliveryId selected, and otherwise it shows the
 * freight template tip.
 */
class PublishProductSpecClickListener implements View.OnClickListener
{
	final PublishProductView publishView;
	
	PublishProductSpecClickListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void onClick(View v)
	{
		if (publishView.deliveryOptions.size() > 1) {
			SelectGoodsTypeActivity.launchForPostModels(
					(Activity) publishView.getContext(), 5, publishView.deliveryOptions,
					publishView.deliveryId);
		}
		else {
			publishView.showFreightTemplateTip();
		}
	}
}
