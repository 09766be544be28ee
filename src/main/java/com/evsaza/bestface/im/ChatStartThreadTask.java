package com.evsaza.bestface.im;

/**
 * Starts the activity's pending thread. Thread.start throws if that thread was already started.
 */
class ChatStartThreadTask implements Runnable {

    final ChatActivity activity;

    ChatStartThreadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingThread.start();
    }

}
