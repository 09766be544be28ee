/*
 * Menu handler for a message-list row. Index 0 marks the captured position's type as read through
 * UnreadMarker and redraws the list; other indexes do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.UnreadMarker;

class MessageDeleteListener implements MenuDialogUtils.IndexSelectListener {
	final AllMessageListActivity activity;
	final int position;

	MessageDeleteListener(AllMessageListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			UnreadMarker.markTypeRead(position, null);
			activity.chatAdapter.notifyDataSetChanged();
		}
	}
}
