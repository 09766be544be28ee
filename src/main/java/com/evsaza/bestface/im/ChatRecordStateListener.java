/*
 * When recording starts, the activity's volume task is posted 100 ms later and a wake lock is
 * taken. If the start is denied, the permission dialog runs on the UI thread.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.im.voice.VoiceRecorder;

class ChatRecordStateListener implements VoiceRecorder.RecordStartListener {
    final ChatActivity activity;

    ChatRecordStateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        activity.handler.postDelayed(activity.volumeTask, 100);
        activity.acquireWakeLock();
    }

    @Override
    public void onStartFailed(boolean denied) {
        // Start failures that are not a permission denial do nothing.
        if (denied)
            activity.runOnUiThread(new PermissionDeniedTask(this));
    }
}
