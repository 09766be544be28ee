package com.evsaza.bestface.photo;

/**
 * A picked picture queued for cropping. prepare puts it in the queue, markStarted when its crop
 * screen opens and markFinished when the crop comes back.
 */
public class PendingCropImage {

    private static final int STATE_NEW = 0;
    private static final int STATE_WAITING = 1;
    private static final int STATE_CROPPING = 2;
    private static final int STATE_FINISHED = 3;

    public final String path;

    private int state = STATE_NEW;

    public PendingCropImage(String path) {
        this.path = path;
    }

    public void prepare() {
        state = STATE_WAITING;
    }

    public boolean isWaiting() {
        return state == STATE_WAITING;
    }

    public void markStarted() {
        state = STATE_CROPPING;
    }

    public void markFinished() {
        state = STATE_FINISHED;
    }
}
