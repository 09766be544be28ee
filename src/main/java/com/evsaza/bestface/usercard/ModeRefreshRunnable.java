/*
 * Runnable that sets the activity's relationType to 2 and then calls its isAppInForeground method,
 * the same two steps onFriendResult performs.
 */
package com.evsaza.bestface.usercard;

/**
 * 设置关系类型并刷新的任务
 */
class ModeRefreshRunnable implements Runnable {

    final UserCardActivity activity;

    ModeRefreshRunnable(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.relationType = 2;
        activity.isAppInForeground();
    }
}
