/*
 * Handles a click on an add button in an apply-friend row by reading the row's ApplyFriendItem
 * from the view tag and passing it, with the captured position, to the adapter's listener.
 */
package com.evsaza.bestface.im;

import android.view.View;

class ApplyFriendClickListener implements View.OnClickListener {
	
	final AddFriendAdapter adapter;
	
	final int position;
	
	ApplyFriendClickListener(AddFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null && adapter.listener instanceof AddFriendAdapter.AddFriendListener) {
			ApplyFriendItem item = (ApplyFriendItem) v.getTag();
			adapter.listener.onAddClick(item, position);
		}

	}

}
