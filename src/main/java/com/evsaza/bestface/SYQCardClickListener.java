package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.model.CardInfo;

/**
 * Opens the page of a card shared in a post of SYQDetailActivity.
 */
class SYQCardClickListener implements View.OnClickListener {
	final SYQDetailActivity activity;
	final CardInfo cardInfo;

	SYQCardClickListener(SYQDetailActivity activity, CardInfo cardInfo) {
		this.activity = activity;
		this.cardInfo = cardInfo;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.open(activity, null, cardInfo.getCardUrl(), true);
	}
}
