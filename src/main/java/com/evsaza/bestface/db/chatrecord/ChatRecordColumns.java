/*
 * Holds the content URI that LPContentProvider matches as the chatRecord collection, and the
 * column list that the chat-record queries use as their projection.
 */
package com.evsaza.bestface.db.chatrecord;

import android.net.Uri;
import android.provider.BaseColumns;

public class ChatRecordColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.evsaza.bestface.db.LPContentProvider/chatRecord");
    
    public static final String[] columns = new String[] {"username", "sendTime", "inOrOut", "type", "msg", "friend", "whosRecord", "packetID", "img_url"};
}
