/*
 * Receives the entry picked from the long-press menu built by VideoLongClickListener. It forwards
 * that entry to the chat adapter's MessageEventListener held by the video holder, together with
 * the message and list position captured at press time.
 */
package com.evsaza.bestface.friendlist;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ChatAdapter;
import com.evsaza.bestface.im.ChatMessage;

class MessageMenuCallback implements
		MenuDialogUtils.ObjectSelectListener<ChatAdapter.MenuAction> {

	final VideoLongClickListener owner;
	final ChatMessage message;
	final Integer position;

	MessageMenuCallback(VideoLongClickListener owner,
			ChatMessage message, Integer position) {
		this.owner = owner;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onItemSelected(int index, ChatAdapter.MenuAction action) {
		ChatAdapter.MessageEventListener listener = owner.owner.listener;
		// The holder's listener may be null, in which case a selection does nothing.
		if (listener != null) {
			switch (action) {
			case TRANSMITMSG:
				listener.onItemDelete(message);
				break;
			case RESENDMSG:
				listener.onResend(message);
				break;
			case REVERTMSG:
				// position comes from the view's list_position tag, set in bindMessage. It is
				// unboxed only for the two actions that take a position.
				listener.onItemLongClick(message, position.intValue());
				break;
			case DELETEMSG:
				listener.onItemClick(message, position.intValue());
				break;
			default:
				break;
			}
		}
	}

}
