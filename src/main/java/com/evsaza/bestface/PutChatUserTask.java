/*
 * Holds the arguments for LPApplicationLike.putChatUserSynchronously so the call can be handed to
 * anything that runs a Runnable. The stored fields are passed through unchanged and in the same
 * order.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.im.ChatMessage;

class PutChatUserTask implements Runnable {
    final LPApplicationLike like;
    final String userId;
    final String userName;
    final boolean updateFlag;
    final boolean notifyFlag;
    final ChatMessage chatCallback;

    PutChatUserTask(final LPApplicationLike like, final String userId, final String userName, final boolean updateFlag, final boolean notifyFlag, final ChatMessage chatCallback) {
        this.like = like;
        this.userId = userId;
        this.userName = userName;
        this.updateFlag = updateFlag;
        this.notifyFlag = notifyFlag;
        this.chatCallback = chatCallback;
    }

    @Override
    public void run() {
        like.putChatUserSynchronously(this.userId, this.userName, this.updateFlag, this.notifyFlag, this.chatCallback);
    }
}
