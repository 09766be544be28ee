/*
 * Forwards a click on the detail area to the owning ScanOrderViewHolder as action type 2, with the
 * position captured when the row was bound.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final ScanOrderViewHolder owner;
	final int position;

	DetailClickListener(ScanOrderViewHolder owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.onActionClick(2, position);
	}
}
