/*
 * Jumps the chat list to its last adapter row. With an empty adapter the index passed is -1.
 */
package com.evsaza.bestface.im;

class ChatScrollToLastTask implements Runnable {

    final ChatActivity activity;

    ChatScrollToLastTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 滚到最后一行
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }

}
