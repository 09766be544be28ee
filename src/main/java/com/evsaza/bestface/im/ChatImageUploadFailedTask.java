/*
 * Records a failed image upload on the handler's thread. It sets the message to state 3, redraws
 * the list, saves the record and refreshes the contact's entry through the application object.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

class ChatImageUploadFailedTask implements Runnable {

    final ChatImageUploadCallback callback;

    ChatImageUploadFailedTask(ChatImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.message.setState(3);
        callback.task.activity.adapter.notifyDataSetChanged();
        ChatRecordQuery.create(callback.task.activity.myUserName, callback.task.activity.userName).updateRecord(callback.task.message, callback.task.activity.userName, callback.task.activity.myUserName, callback.task.activity.getContentResolver());
        LPApplicationLike.getInstance().putChatUser(callback.task.activity.userName, null, false, false, false, null);
    }

}
