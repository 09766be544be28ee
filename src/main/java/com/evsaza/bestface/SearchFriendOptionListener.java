package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.SearchItem;

class SearchFriendOptionListener implements MenuDialogUtils.IndexSelectListener {

	final SearchFriendActivity activity;
	final SearchItem person;

	SearchFriendOptionListener(SearchFriendActivity activity, SearchItem person) {
		this.activity = activity;
		this.person = person;
	}

	/**
	 * Index 0 opens chat and index 1 asks to confirm deletion for this account; other indexes do
	 * nothing.
	 */
	@Override
	public void onSelect(int index) {
		if (index == 0) {
			activity.gotoChat(person.account);
		} else if (index == 1) {
			activity.confirmDelete(person.account);
		}
	}

}
