/*
 * Opens the prestige page for the user whose SearchItem is tagged on the tapped prestige view,
 * using the adapter's context to start the activity.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.model.SearchItem;

class SearchFriendClickListener implements View.OnClickListener {
	final SearchFriendAdapter adapter;

	SearchFriendClickListener(SearchFriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		SearchItem searchItem = (SearchItem) view.getTag(R.id.divider1);
		UserPrestigeActivity.start(adapter.context, searchItem.userName);
	}
}
