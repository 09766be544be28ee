/*
 * Reads the recorder's amplitude, shows it doubled on the volume icon, and reposts the activity's
 * volumeTask 100 ms later, so polling continues until the task is removed.
 */
package com.evsaza.bestface.im;

class VolumeUpdateTask implements Runnable {

    final ChatActivity activity;

    VolumeUpdateTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double ratio = activity.voiceRecorder.getAmplitude();

        activity.updateVolumeIcon(ratio * 2);
        activity.handler.postDelayed(activity.volumeTask, 100);
    }
}
