/*
 * Signals the activity's adapter that the message data changed, so the list redraws.
 */
package com.evsaza.bestface.im;

class ChatRefreshAdapterThirdTask implements Runnable {

    final ChatActivity activity;

    ChatRefreshAdapterThirdTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }

}
