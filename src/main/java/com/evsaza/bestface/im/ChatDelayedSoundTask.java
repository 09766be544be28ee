package com.evsaza.bestface.im;

class ChatDelayedSoundTask implements Runnable {

    final ChatActivity activity;

    ChatDelayedSoundTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.giftRainView != null) {
            // Plays only while giftRainView exists, and does so on a new thread.
            new Thread(new ChatSoundPlayTask(this)).start();
        }
    }

}
