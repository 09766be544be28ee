/*
 * Runs on the UI thread after recording is denied. It shows a one-button dialog, on the listener's
 * activity context, asking the user to enable recording permission.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;

class PermissionDeniedTask implements Runnable {
    final ChatRecordStateListener listener;

    PermissionDeniedTask(ChatRecordStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new DialogBuilder(listener.activity.context).setContent("你的设备似乎禁止了刷脸的录音权限，为保证应用正常使用，请先开启相关权限").setRightText("知道了").build().show();
    }
}
