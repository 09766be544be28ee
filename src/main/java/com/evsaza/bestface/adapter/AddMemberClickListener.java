/*
 * Click handler for the member grid's add cell; it forwards the tap to the adapter's listener by
 * calling isAppInForeground, when a listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
	private final MultiChatMemberAdapter adapter;

	AddMemberClickListener(MultiChatMemberAdapter multiChatMemberAdapter) {
		this.adapter = multiChatMemberAdapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {

			adapter.listener.isAppInForeground();
		}
	}
}
