/*
 * Supplies the recorder with this screen's settings. These are an output size taken from the
 * display, a timestamped output file in the cache, the back camera, and a capture size picked from
 * the sizes the camera reports.
 */
package com.evsaza.bestface.community.video;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.recorder.RecordUtils;
import com.evsaza.recorder.Resolution;
import com.evsaza.recorder.RecorderHost;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.util.List;

class CommunityRecorderConfig extends RecorderHost {

    final CommunityVideoRecorderActivity activity;

    CommunityRecorderConfig(CommunityVideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resolution getVideoSize(int maxWidth, int maxHeight) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // maxWidth and maxHeight are ignored; the size is the screen width by two thirds of it,
        // e.g. a screen 1080 pixels wide gives 1080x720.
        return new Resolution(metrics.widthPixels, metrics.widthPixels * 2 / 3);
    }

    @Override
    public String getOutputPath() {
        File temp = new File(activity.getCacheDir(), "Video");
        // The file name joins the current chat user name and the current milliseconds, e.g.
        // video_<user>_<millis>.mp4 under the cache's Video folder.
        File result = FileUtils.createFile(temp + "/video_"+LPApplicationLike.getInstance().getCurrChatUserName()+"_" + System.currentTimeMillis() + ".mp4");
        return result.getAbsolutePath();
    }

    @Override
    public int getCameraId() {
        return CommunityVideoRecorderActivity.findBackCameraId();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Camera.Size getPreviewSize(Camera.Parameters pra, int w, int h) {
        Resolution res = new Resolution(640, 480);
        List<Camera.Size> supportedVideoSizes = pra.getSupportedVideoSizes();
        // When the camera lists no video sizes, its preview sizes are searched instead; an exact
        // 640x480 is preferred, otherwise the size RecordUtils picks for 480.
        if (supportedVideoSizes == null) {
            supportedVideoSizes = pra.getSupportedPreviewSizes();
        }
        Camera.Size size = activity.findMatchingSize(supportedVideoSizes, res.width, res.height);
        if (size == null) {
            size = RecordUtils.findBestSize(supportedVideoSizes, 480);
        }

        return size;
    }
}
