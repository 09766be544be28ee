/*
 * Click handler that opens the account URL, with ServerConfig's no-nav parameter appended, through
 * WebViewActivity.openWithHongBaoMenu.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.config.ServerConfig;

class ShowRulesClickListener implements View.OnClickListener {
	
	final HongBaoDetailActivity activity;

	ShowRulesClickListener(HongBaoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.openWithHongBaoMenu(
				activity,
				"",
				ServerConfig
						.appendNoNavParam(ServerConfig.getAccountUrl()),
				true);
	}
}
