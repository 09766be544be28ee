/*
 * Handles the buttons of the unbind confirmation dialog. Index 0 only closes the dialog. Index 1
 * posts an unbind request for the shop, whose createTime field is sent as "subbranchId", and hands
 * the result to UnbindResultCallback.
 */
package com.evsaza.bestface.adapter;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopBase;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindConfirmListener implements DialogUtils.ButtonClickListener {
	final ChildShopAdapter adapter;
	final ShopBase shop;

	UnbindConfirmListener(ChildShopAdapter adapter, ShopBase shop) {
		super();
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		if (which == 0) {
			dialog.dismiss();
		} else if (which == 1) {
			String url = ServerConfig
					.toApiUrl("/ass/subbranch/new/unbind.json");
			JSONObject params = new JSONObject();
			try {
				params.put("subbranchId", shop.getCreateTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpClient.request(url, params, new UnbindResultCallback(this,
					adapter.activity, dialog), true, true, true);
		}
	}
}
