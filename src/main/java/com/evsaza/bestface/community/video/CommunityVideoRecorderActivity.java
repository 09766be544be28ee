/*
 * Hosts the video recording screen. A static launcher checks two permissions before starting it
 * for a result, and onCreate wires the record view to this package's config and callback.
 * Recording runs between onResume and onPause; meanwhile six audio streams are muted, and their
 * earlier levels are put back on pause. The package-private helpers choose a capture size, build
 * the error report and cut a thumbnail, and the config and callback objects call them.
 */
package com.evsaza.bestface.community.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.recorder.RecorderHost;
import com.evsaza.recorder.VideoRecordView;
import com.evsaza.recorder.VideoRecorder;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.math.AspectRatioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的详细说明：视频录制
 */
public class CommunityVideoRecorderActivity extends BaseActivity{
    /**
     * Both helpers hold this activity, so they are built along with it and handed to the record
     * view in onCreate.
     */
    RecorderHost recorderConfig = new CommunityRecorderConfig(this);
    VideoRecorder.RecordCallback recorderCallback = new CommunityRecorderCallback(this);
    VideoRecordView recordView;
    /**
     * Null until the first onResume; each resume replaces it with freshly captured levels.
     */
    List<VolumeState> volumeStates;//录像时静音

    public static void start(Activity activity, int requestCode) {
        // Codes 100 and 101 are checked in turn; the first missing one is requested and the screen
        // is not launched in that call, so start must be called again once both are granted.
        if (!PermissionManager.getInstance().hasPermission((Context) activity, 100)) {
            PermissionManager.getInstance().requestPermission(activity, 100);
        } else if (!PermissionManager.getInstance().hasPermission((Context) activity, 101)) {
            PermissionManager.getInstance().requestPermission(activity, 101);
        } else {
            activity.startActivityForResult(new Intent(activity, CommunityVideoRecorderActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_community_recorder);
        setTitleText((CharSequence) "");

        recordView = (VideoRecordView) findViewById(R.id.video_recorder_view);
        recordView.setStartButtonTextSize(getResources().getDimension(R.dimen.sp_750_32));
        // Setup must happen here, before onResume starts recording through this view.
        recordView.setup(recorderConfig, recorderCallback);

        initViews();
    }

    private void initViews() {

    }
    private void muteAudio(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volumeStates = new ArrayList<>();
        // Every level is captured before any stream is muted, so restore puts back the volumes
        // from before this resume.
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_ALARM));
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_DTMF));
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_NOTIFICATION));
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_RING));
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_SYSTEM));
        volumeStates.add(VolumeState.capture(audioManager, AudioManager.STREAM_MUSIC));

        for (VolumeState vs : volumeStates){
            vs.mute(audioManager);
        }
    }

    private void restoreAudio(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (volumeStates != null) {
            for (VolumeState vs : volumeStates){
                vs.restore(audioManager);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recording starts before the streams are muted, and onPause stops it before restoring
        // them.
        recordView.startRecord();
        muteAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordView.stopRecord();
        restoreAudio();
    }

    /**
     * Returns the first size with exactly the given width and height, or null for a null or empty
     * list or when nothing matches; callers then fall back to another choice.
     */
    Camera.Size findMatchingSize(List<Camera.Size> supportedVideoSizes, int width, int height) {
        if (supportedVideoSizes == null || supportedVideoSizes.isEmpty()) {
            return null;
        }

        for (Camera.Size s : supportedVideoSizes) {
            if (s.width == width && s.height == height) {
                return s;
            }
        }

        return null;
    }

    String buildErrorReport(Exception exception) {
        StringBuilder buf = new StringBuilder();

        if (exception != null) {
            buf.append("Exception : ").append(exception.getMessage()).append(";");
        }
        // Produces e.g. PreviewSize : 1080x720;OsVersion : <sdk>;Device : <model>;AppVersion :270,
        // with an Exception entry first only when one is given.
        buf.append("PreviewSize : ").append(recordView.getOutputVideoWidth()).append("x").append(recordView.getOutputVideoHeight()).append(";");
        buf.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
        buf.append("Device : ").append(Build.MODEL).append(";");
        buf.append("AppVersion :").append(270);

        return buf.toString();
    }

    String createThumbnail(String videoPath){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        Bitmap bitmap = retriever.getFrameAtTime();

        File temp = new File(getCacheDir(), "Video");
        File result = FileUtils.createFile(temp + "/thumbnail" + System.currentTimeMillis() + ".jpg");
        // With no frame, nothing is written to the file, yet its URL is still returned.
        if( bitmap != null ){
            int width = bitmap.getWidth();
            // 从画面中间截取宽高比为 207:135 的区域
            int height = (int) AspectRatioUtils.divide(width * 135, 207.0);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = (int) AspectRatioUtils.divide(height * 207, 135.0);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            //压缩
            ImageSaver.saveBitmap(cropped, 80, result);
            bitmap.recycle();
            if(cropped != null){
                cropped.recycle();
            }
        }
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return FileUtils.toFileUrl(result.getAbsolutePath());
    }

    /**
     * Remembers one stream's volume so the stream can be zeroed and later set back; both changes
     * pass flag 0, so no volume UI is shown.
     */
    private static class VolumeState {
        int streamType;
        int volume;

        public VolumeState(int streamType, int volume) {
            this.streamType = streamType;
            this.volume = volume;
        }

        public void mute(AudioManager audioManager){
            audioManager.setStreamVolume(streamType, 0, 0);
        }

        public void restore(AudioManager audioManager){
            audioManager.setStreamVolume(streamType, volume, 0);
        }

        private static VolumeState capture(AudioManager audioManager, int streamType){
            int volume = audioManager.getStreamVolume(streamType);
            return new VolumeState(streamType, volume);
        }
    }

    /**
     * Returns the index of the first back-facing camera, or -1 when there is none.
     */
    public static int findBackCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }

        return -1;
    }
}
