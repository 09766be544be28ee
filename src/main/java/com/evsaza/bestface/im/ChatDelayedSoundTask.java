package com.evsaza.bestface.im;

class ChatDelayedSoundTask implements Runnable {

    final ChatActivity activity;

    ChatDelayedSoundTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.panelView != null) {
            // Plays only while panelView exists, and does so on a new thread.
            new Thread(new ChatSoundPlayTask(this)).start();
        }
    }

}
