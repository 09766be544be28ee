/*
 * Click handler for a "more" row in the search results. It sends the item and its group and child
 * positions to onChildMoreClick when the adapter's listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.FriendItem;

class ChildMoreClickListener implements View.OnClickListener {
	final SearchResultAdapter parent;
	final FriendItem item;
	final int groupPosition;
	final int childPosition;
	
	ChildMoreClickListener(SearchResultAdapter parent, FriendItem item, int groupPosition, int childPosition){
		super();
		this.parent = parent;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (parent.listener != null) {
			parent.listener.onChildMoreClick(item, groupPosition, childPosition);
		}
	}
	
}
