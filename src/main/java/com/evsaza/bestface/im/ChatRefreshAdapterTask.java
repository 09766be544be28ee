/*
 * Asks the chat activity's adapter to redraw the list from its current data.
 */
package com.evsaza.bestface.im;

class ChatRefreshAdapterTask implements Runnable {

    final ChatActivity activity;

    ChatRefreshAdapterTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }

}
