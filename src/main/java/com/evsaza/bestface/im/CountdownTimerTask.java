package com.evsaza.bestface.im;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final ChatActivity activity;

    CountdownTimerTask(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds one second per tick. Past maxDuration the timer cancels itself and sends message 13 to
     * the handler.
     */
    @Override
    public void run() {
        activity.elapsedSeconds++;
        if (activity.elapsedSeconds > activity.maxDuration) {
            this.cancel();
            activity.handler.sendEmptyMessage(13);
        }

        // The bounds are exclusive. For example, with maxDuration 60, tick 55 puts 60 - 55 = 5
        // seconds in the text.
        if (activity.elapsedSeconds > activity.warnStart && activity.elapsedSeconds < activity.warnEnd) {
            activity.showWarning = true;
            activity.warningText = "还可以说" + (activity.maxDuration - activity.elapsedSeconds) + "秒";
            // The UI is touched only while resumed, and through runOnUiThread because TimerTask
            // runs off the main thread. The warning fields stay set either way.
            if (activity.isResumed)
                activity.runOnUiThread(new TextUpdateTask(this));
        }
    }
}
