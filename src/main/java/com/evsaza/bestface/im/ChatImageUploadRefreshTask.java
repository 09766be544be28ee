/*
 * Redraws the chat list after a successful image upload. The upload callback posts it to the
 * activity's handler.
 */
package com.evsaza.bestface.im;

class ChatImageUploadRefreshTask implements Runnable {

    final ChatImageUploadCallback callback;

    ChatImageUploadRefreshTask(ChatImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.activity.adapter.notifyDataSetChanged();
    }

}
