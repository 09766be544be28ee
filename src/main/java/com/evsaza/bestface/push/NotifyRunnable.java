package com.evsaza.bestface.push;

import com.evsaza.bestface.LPApplicationLike;

/**
 * Posted by NotifyMsgToUIReceiver a moment after a pushed message has been stored, so the chat
 * list shows it.
 */
class NotifyRunnable implements Runnable {
    final NotifyMsgToUIReceiver receiver;

    NotifyRunnable(NotifyMsgToUIReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        LPApplicationLike.getInstance().notifyChatDataChange();
    }
}
