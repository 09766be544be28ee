/*
 * Scrolls the chat list to its last row by selecting count minus one, so 12 rows select position
 * 11.
 */
package com.evsaza.bestface.im;

class ScrollToBottomRunnable implements Runnable {
    final ChatActivity chatActivity;
    
    ScrollToBottomRunnable(ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void run() {
        chatActivity.listView.setSelection(chatActivity.adapter.getCount() - 1);
    }
}
