package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.usercard.UserCardActivity;

class SearchCardItemClickListener implements View.OnClickListener {

	final SearchCardActivity.CardAdapter outer;
	final UserCard card;
	
	SearchCardItemClickListener(SearchCardActivity.CardAdapter outer, UserCard card) {
		this.outer = outer;
		this.card = card;
	}

	/**
	 * Opens the card of this row's login account through the adapter's activity, passing false.
	 */
	@Override
	public void onClick(View v) {
		UserCardActivity.open(outer.activity, card.getLoginAccount(), false);
	}
}
