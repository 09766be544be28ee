/*
 * Click handler for the member grid's remove cell; it calls the adapter listener's
 * onMembersChanged when a listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

class RemoveMemberClickListener implements View.OnClickListener {
	private final MultiChatMemberAdapter adapter;

	RemoveMemberClickListener(MultiChatMemberAdapter multiChatMemberAdapter) {
		this.adapter = multiChatMemberAdapter;
	}

	@Override
	public void onClick(View view) {

		if (adapter.mode == 0) {

		}

		if (adapter.listener != null) {
			adapter.listener.onMembersChanged();
		}
	}
}
