package com.evsaza.bestface.im;

/**
 * 文案更新任务
 * 将文案设置到提示控件上
 *
 */
class TextUpdateTask implements Runnable {

    final CountdownTimerTask timerTask;

    TextUpdateTask(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    /**
     * cancelTipText is read when the task runs, not when it is built, so the latest text is shown.
     */
    @Override
    public void run() {
        // 更新文案
        timerTask.activity.recordTipText.setText(timerTask.activity.cancelTipText);
    }
}
