/*
 * A TimerTask that adds one to the activity's recordSeconds on each run. Above defaultLimit it
 * cancels itself and sends message 13 to the activity's handler. Strictly between limitWarnOffset
 * and limitPlusOne, it sets the remaining-seconds tip and, if the activity is resumed, shows it on
 * the UI thread.
 */
package com.evsaza.bestface.im;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final ChatActivity activity;

    CountdownTimerTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordSeconds++;
        if (activity.recordSeconds > activity.defaultLimit) {
            this.cancel();
            activity.handler.sendEmptyMessage(13);
        }

        if (activity.recordSeconds > activity.limitWarnOffset && activity.recordSeconds < activity.limitPlusOne) {
            activity.cancelledFlag = true;
            // For example, with defaultLimit 60 and recordSeconds 55 the tip reads "还可以说5秒".
            activity.cancelTipText = "还可以说" + (activity.defaultLimit - activity.recordSeconds) + "秒";
            if (activity.isResumed())
                activity.runOnUiThread(new TextUpdateTask(this));
        }
    }
}
