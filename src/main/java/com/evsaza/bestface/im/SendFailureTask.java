/*
 * Posted to the activity handler by SendResponseListener when an upload fails. It sets the message
 * to state 3, redraws the list, stores the record in the chat record store, then refreshes the
 * chat user entry.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

class SendFailureTask implements Runnable { 
	final SendResponseListener listener;

    SendFailureTask(SendResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	// 消息发送失败
        listener.msg.setState(3);
        listener.activity.adapter.notifyDataSetChanged();
        ChatRecordQuery.create(listener.activity.myUserName, listener.activity.userName).updateRecord(
            listener.msg,
            listener.activity.userName,
            listener.activity.myUserName,
            listener.activity.getContentResolver());
        LPApplicationLike.getInstance().putChatUser(listener.activity.userName, null, false, false, false, null);
    }
}
