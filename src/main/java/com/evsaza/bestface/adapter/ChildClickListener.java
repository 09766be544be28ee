/*
 * Click handler for a search-result friend row. It keeps the item and its group and child
 * positions and reports them through onChildClick when the adapter's listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.FriendItem;

class ChildClickListener implements View.OnClickListener {
	
	final SearchResultAdapter parent;
	final FriendItem item;
	final int groupPosition;
	final int childPosition;
	
	ChildClickListener(SearchResultAdapter parent, FriendItem item, int groupPosition, int childPosition){
		super();
		this.parent = parent;
		this.item = item;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (parent.listener != null) {
			parent.listener.onChildClick(item, groupPosition, childPosition);
		}
	}

}
