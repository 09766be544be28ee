package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.usercard.UserCardActivity;

class SearchCardItemClickListener implements View.OnClickListener {

	final SearchCardActivity activity;
	final UserCard card;
	
	SearchCardItemClickListener(SearchCardActivity activity, UserCard card) {
		this.activity = activity;
		this.card = card;
	}

	/**
	 * Opens the card of this row's login account from the search activity, passing false.
	 */
	@Override
	public void onClick(View v) {
		UserCardActivity.open(activity, card.getLoginAccount(), false);
	}
}
