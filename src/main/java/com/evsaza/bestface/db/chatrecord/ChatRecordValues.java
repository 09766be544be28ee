/*
 * Collects chat-record column values in a ContentValues for inserts and updates against the
 * chatRecord URI. The message constructor fills every column from a ChatMessage, mirroring how
 * ChatRecordCursor reads a row back. The chainable setters each put a single key, so an update
 * touches only the columns that were set.
 */
package com.evsaza.bestface.db.chatrecord;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.provider.ContentValuesHolder;

public class ChatRecordValues extends ContentValuesHolder<ChatMessage> {
	public Uri getContentUri() {
		return ChatRecordColumns.contentUri;
	}

	public ChatRecordValues() { }
	
	public ChatRecordValues(ChatMessage msg, String whosRecord, String friend){
		super(msg);
		values.put("username", msg.getUser());
		values.put("msg", msg.getContent());
		values.put("sendTime", msg.getTime());
		values.put("inOrOut", msg.getDirection());
		values.put("type", msg.getState());
		values.put("friend", friend);
		values.put("whosRecord", whosRecord);
		values.put("packetID", msg.getOwnerId());
		// messageId is stored in img_url and ownerId in packetID, the same pairing that
		// readMessage reverses.
		values.put("img_url", msg.getMessageId());
	}

	public ChatRecordValues setMsg(String msg){
		values.put("msg", msg);
		return this;
	}

	public ChatRecordValues setUsername(String username) {
		values.put("username", username);
		return this;
	}

	public ChatRecordValues setSendTime(long sendTime) {
		values.put("sendTime", sendTime);
		return this;
	}
	
	public ChatRecordValues setInOrOut(String inOrOut) {
		values.put("inOrOut", inOrOut);
		return this;
	}

	public ChatRecordValues setType(int type) {
		values.put("type", type);
		return this;
	}
	
	public ChatRecordValues setFriend(String friend) {
		values.put("friend", friend);
		return this;
	}
	
	public ChatRecordValues setWhosRecord(String whosRecord) {
		values.put("whosRecord", whosRecord);
		return this;
	}
	
	public ChatRecordValues setImgUrl(String imgUrl) {
		values.put("img_url", imgUrl);
		return this;
	}

	public long insertRecord(ContentResolver cr) {
		// The id is taken from the last segment of the returned URI. A non-numeric segment is
		// caught and gives 0.
		String lastPathSegment = cr.insert(getContentUri(), getContentValues()).getLastPathSegment();
        long id = 0L;
        try {
            id = Long.valueOf(lastPathSegment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
	}
	
	public static int bulkInsertRecords(ContentResolver cr, ContentValues[] values){
		// Null or empty input returns 0 without calling the resolver.
		if (values == null || values.length == 0) return 0;
		
		return cr.bulkInsert(ChatRecordColumns.contentUri, values);
	}
}
