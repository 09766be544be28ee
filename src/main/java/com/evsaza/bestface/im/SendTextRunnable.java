/*
 * Sends the text to friendId under a fresh unique id, with the list view, adapter and message list
 * so the chat can update. The last argument is true unless imState is 2.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.order.AppUtils;

class SendTextRunnable implements Runnable {
    final ChatActivity chatActivity;
    final String text;
    
    SendTextRunnable(ChatActivity activity, String text) {
        this.chatActivity = activity;
        this.text = text;
    }
    
    @Override
    public void run() {
        ChatMessageSender.sendMessage(chatActivity, chatActivity.friendId, text, AppUtils.generateUniqueId(), chatActivity.listView, chatActivity.adapter, chatActivity.messageList.list, true, chatActivity.imState != 2);
    }
}
