/*
 * Row click handler for the chat list. It holds the position and ChatUser captured when the row
 * was bound and forwards them to onChatClick when a listener exists.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ChatUser;

class ChatItemClickListener2 implements View.OnClickListener{
	final ChatListAdapter adapter ;
	final int position;
	final ChatUser user;
	
	ChatItemClickListener2(ChatListAdapter adapter, int position, ChatUser user){
		super();
		this.adapter = adapter;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onChatClick(position, user);
		}
	}
}
