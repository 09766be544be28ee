/*
 * Receives the recorder's events for the recording screen and turns them into the activity's
 * outcome. Every error shows a long toast and finishes the activity without setting a result. A
 * finished recording whose file exists is returned as RESULT_OK with its file URL, thumbnail,
 * duration and size. Start, stop, stopped and progress events are ignored.
 */
package com.evsaza.bestface.community.video;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.recorder.VideoRecorder;
import com.evsaza.utils.file.FileUtils;

import java.io.File;

class CommunityRecorderCallback implements VideoRecorder.RecordCallback {

    final CommunityVideoRecorderActivity activity;

    CommunityRecorderCallback(CommunityVideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStartError(Exception e) {
        Toast.makeText(activity, "录制失败，请检查录音权限", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStopError(Exception e) {
        // buildErrorReport gets null here, so the logged report has no exception text, only the
        // size, OS, device and app version fields.
        EventTracker.logEvent(activity, "VideoRecorderException", activity.buildErrorReport(null));
        Toast.makeText(activity, "录制失败，请重试", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onProgress(long remaining) {
    }

    @Override
    public void onFinish(String path, long duration) {
        File file = new File(path);
        // A missing output file is handled like a stop error: it is logged, toasted and the screen
        // closes with no result set.
        if (!file.exists()) {
            EventTracker.logEvent(activity, "VideoRecorderException", activity.buildErrorReport(null));
            Toast.makeText(activity, "录制失败，请重试", Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            String thumbnail = activity.createThumbnail(path);
            Intent data = new Intent();
            // The thumbnail is cut from the raw path first; only after that is path replaced by
            // the file URL sent back to the caller.
            path = FileUtils.toFileUrl(file.getAbsolutePath());
            data.putExtra("result_path", path);
            data.putExtra("result_thumbnail", thumbnail);
            data.putExtra("result_duration", duration);
            data.putExtra("result_width", activity.recordView.getOutputVideoHeight());
            data.putExtra("result_height", activity.recordView.getOutputVideoWidth());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onOpenError(Exception e) {
        Toast.makeText(activity, "摄像头打开失败，请检查摄像头权限", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
