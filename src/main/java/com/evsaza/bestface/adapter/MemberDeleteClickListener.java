/*
 * Handles a tap on a member avatar in edit mode. In mode 0 it asks the adapter to delete the
 * member on the server. In other modes it removes the entry at the captured position from the
 * adapter's list, tells the listener that members changed and refreshes the grid.
 */
package com.evsaza.bestface.adapter;

import android.view.View;
import android.widget.Toast;

class MemberDeleteClickListener implements View.OnClickListener {
	private final int position;
	private final boolean isSelf;
	private final String userName;
	private final MultiChatMemberAdapter adapter;

	MemberDeleteClickListener(MultiChatMemberAdapter multiChatMemberAdapter, boolean isSelf, String userName,
			int position) {
		this.adapter = multiChatMemberAdapter;
		this.isSelf = isSelf;
		this.userName = userName;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 除 mode 2 外不能移除自己
		if (isSelf && adapter.mode != 2) {
			Toast.makeText(adapter.context, "不可以移除自己", Toast.LENGTH_SHORT).show();
		} else {

			if (adapter.mode == 0) {
				adapter.deleteMember(userName, position);
			} else {

				adapter.memberNames.remove(position);

				if (adapter.listener != null) {
					adapter.listener.onMembersChanged();
				}
				adapter.notifyDataSetChanged();

			}
		}
	}
}
