/*
 * Forwards a contact-area click to the owning ScanOrderViewHolder as action type 3, with the
 * position captured when the row was bound.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
	final ScanOrderViewHolder owner;
	final int position;

	ContactClickListener(ScanOrderViewHolder owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.onActionClick(3, position);
	}
}
