/*
 * Plays the activity's loaded sound once at full left and right volume, with no loop and at normal
 * rate. It is started on its own thread.
 */
package com.evsaza.bestface.im;

class ChatSoundPlayTask implements Runnable {

    final ChatDelayedSoundTask outerTask;

    ChatSoundPlayTask(ChatDelayedSoundTask outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        outerTask.activity.soundPool.play(outerTask.activity.soundId, 1, 1, 0, 0, 1);
    }

}
