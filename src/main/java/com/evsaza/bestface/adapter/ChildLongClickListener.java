/*
 * Long-press handler for a search-result friend row. It forwards the item and its positions to
 * onChildLongClick when a listener exists.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.FriendItem;

class ChildLongClickListener implements View.OnLongClickListener{
	final SearchResultAdapter parent;
	final FriendItem item;
	final int groupPosition;
	final int childPosition;
	
	ChildLongClickListener(SearchResultAdapter parent, FriendItem item, int groupPosition, int childPosition){
		super();
		this.parent = parent;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean onLongClick(View v) {
		if (parent.listener != null) {
			parent.listener.onChildLongClick(item, groupPosition, childPosition);
		}
		// Returning true consumes the long press, so the row's click handler does not also run.
		return true;
	}
}
