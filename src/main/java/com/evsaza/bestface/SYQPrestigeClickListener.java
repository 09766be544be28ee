package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.model.Prestige;

/**
 * Opens the prestige page shared in a post of SYQDetailActivity.
 */
class SYQPrestigeClickListener implements View.OnClickListener {
	final SYQDetailActivity activity;
	final Prestige prestige;

	SYQPrestigeClickListener(SYQDetailActivity activity, Prestige prestige) {
		this.activity = activity;
		this.prestige = prestige;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.open(activity, null, prestige.getPrestigeUrl(), true);
	}
}
