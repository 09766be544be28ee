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
	 * Index 0 sets the remark and index 1 asks to confirm deletion for this account; other indexes
	 * do nothing.
	 */
	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			activity.showRemarkDialog(person.account);
		} else if (index == 1) {
			activity.confirmDelete(person.account);
		}
	}

}
