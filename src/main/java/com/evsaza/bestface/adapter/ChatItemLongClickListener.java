package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ChatUser;

class ChatItemLongClickListener implements View.OnLongClickListener{
	final ChatListAdapter adapter ;
	final int position;
	final ChatUser user;
	
	ChatItemLongClickListener(ChatListAdapter adapter, int position, ChatUser user){
		super();
		this.adapter = adapter;
		this.position = position;
		this.user = user;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onChatLongClick(position, user);
		}
		// Returning true consumes the long press, so the row's click listener does not also
		// run on release.
		return true;
	}

}
