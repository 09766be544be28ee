/*
 * Notifies the activity's adapter that its data changed, which redraws the chat list.
 */
package com.evsaza.bestface.im;

class ChatRefreshAdapterFourthTask implements Runnable {

    final ChatActivity activity;

    ChatRefreshAdapterFourthTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }

}
