package com.evsaza.bestface.im;

/**
 * Fades the play-mode overlay out; posted on playInCallView as the hide task.
 */
class ChatStartThreadTask implements Runnable {

    final ChatActivity activity;

    ChatStartThreadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fadeOutAnimator.start();
    }

}
