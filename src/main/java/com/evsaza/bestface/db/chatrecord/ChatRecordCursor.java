/*
 * Wraps a chat-record cursor and turns its current row into a ChatMessage, mapping packetID to the
 * owner id and img_url to the message id.
 */
package com.evsaza.bestface.db.chatrecord;

import android.database.Cursor;
import android.text.TextUtils;

import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.provider.CachedColumnCursor;

public class ChatRecordCursor extends CachedColumnCursor<ChatMessage>{

	public ChatRecordCursor(Cursor wrapped) {
		super(wrapped);
	}
	
	public ChatMessage readMessage(){
		ChatMessage msg = new ChatMessage();
		msg.setUser(getStringByName("username"));
		msg.setContent(getStringByName("msg"));
		msg.setTime(getLong(getColumnIndex("sendTime")));
		msg.setDirection(getStringByName("inOrOut"));
		msg.setState(getInt(getColumnIndex("type")));
		msg.setMessageId(getStringByName("img_url"));
		String ownerId = getStringByName("packetID");
		// A row with an empty packetID gets a freshly generated id, so every message read back has
		// a non-empty owner id.
		msg.setOwnerId(TextUtils.isEmpty(ownerId) ? AppUtils.generateUniqueId() : ownerId);
		if(msg.getContent() != null && !msg.getContent().startsWith("lpprotocol://image/")){ //文本、混合消息
			// Only non-image content with state 2 is rewritten to 3. Image messages and null
			// content keep their stored state.
			if(msg.getState() == 2){
				msg.setState(3);
			}
		}
		return msg;
	}

}
