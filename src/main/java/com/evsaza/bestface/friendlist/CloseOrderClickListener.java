/*
 * Forwards a close-order button click to the owning ScanOrderViewHolder as action type 1, with the
 * position captured when the row was bound.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

class CloseOrderClickListener implements View.OnClickListener {

	final ScanOrderViewHolder owner;
	final int position;

	CloseOrderClickListener(ScanOrderViewHolder owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.onActionClick(1, position);
	}

}
