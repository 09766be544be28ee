/*
 * Opens a shop in WebViewActivity, passing the shop name and URL, when the shop has a URL; when
 * the URL is null or empty it shows a short toast instead.
 */
package com.evsaza.bestface.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.model.ShopBase;

class ShopClickListener implements View.OnClickListener {
	final ShopAdapter adapter;
	final ShopBase shop;
	
	ShopClickListener(ShopAdapter adapter, ShopBase shop) {
		this.adapter = adapter;
		this.shop = shop;
	}
	
	@Override
	public void onClick(View v) {
		String shopUrl = shop.getShopUrl();
		if (!TextUtils.isEmpty(shopUrl)) {
			WebViewActivity.open(adapter.context, shop.getShopName(), shopUrl, true);
		} else {
			Toast.makeText(adapter.context, "获取公司信息失败", Toast.LENGTH_SHORT)
				.show();
		}
	}
	
}
