package com.evsaza.bestface.view;

import android.app.Activity;
import android.view.View;

import com.evsaza.bestface.SelectGoodsTypeActivity;

/**
 * Once the shop-type callback has run, deliveryOptions holds the custom freight entry at index 0,
 * so more than one entry means the server sent at least one option. Only then does the picker open
 * with request code 5 and the current deliveryId; otherwise a tip is shown. The context must be an
 * Activity.
 */
class PublishProductDtoClickListener implements View.OnClickListener
{
	final PublishProductView publishView;
	
	PublishProductDtoClickListener(PublishProductView publishView)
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
