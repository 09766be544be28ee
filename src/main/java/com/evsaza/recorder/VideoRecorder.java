/*
 * Drives an Android Camera and MediaRecorder to show a preview and record one clip, which a
 * countdown of maxDuration milliseconds ends. startPreview opens the camera and attaches the view,
 * and configure then picks a preview size and starts the preview. start stops the preview, hands
 * the unlocked camera to a new MediaRecorder and starts the countdown. The recording and
 * previewing flags guard each transition between these states. When the countdown ends or cancel
 * is called, the temp file is committed and onFinish reports its path and duration; stop deletes
 * the files instead.
 */
package com.evsaza.recorder;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.support.annotation.MainThread;
import android.util.Log;

import com.evsaza.recorder.timer.CountdownController;
import com.evsaza.recorder.timer.TimerListener;

import java.io.IOException;

/**
 * 视频录制工具类
 */
public class VideoRecorder implements Camera.AutoFocusCallback {
    /**
     * Set only after mediaRecorder.start() succeeds, and cleared by stopInternal or a failed
     * start; start throws while it is true.
     */
    boolean recording;
    /**
     * True between camera.startPreview and the next stopPreview; resumePreview and
     * stopPreviewInternal check it, so repeat calls do nothing.
     */
    boolean previewing;
    /**
     * Set while an autoFocus request is pending; onAutoFocus clears it.
     */
    boolean focusing;

    /**
     * Stays -1 until openCamera reads it from config; a negative id makes openCamera report an
     * open error instead of opening a camera.
     */
    int cameraId = -1;
    /**
     * Display rotation in degrees from updateDisplayOrientation, inverted for a front camera;
     * prepareRecorder passes it as the recording orientation hint.
     */
    int orientation = 0;
    Camera camera;

    Camera.Size previewSize;
    MediaRecorder mediaRecorder;

    /**
     * Recording limit in milliseconds; start runs the countdown for this long with one-second
     * ticks, and its finish ends the recording.
     */
    long maxDuration = 10000;

    /**
     * Replaced by each prepareRecorder; set to null when stopping fails, which suppresses
     * onFinish.
     */
    RecordFile videoFile;
    RecordCallback callback;
    /**
     * Both helpers hold this recorder so they can reach callback and cancel from camera and timer
     * events.
     */
    FirstFrameCallback previewCallback = new VideoRecorderPreviewCallback(this);
    TimerListener timerListener = new RecordTimerListener(this);

    CameraView cameraView;
    RecorderHost config;

    CountdownController timer;

    /**
     * Wall-clock time when recording started, used for the onFinish duration and
     * isRecordDurationEnough.
     */
    long startTime;

    /**
     * Hands itself to the view through setController; no camera is opened here, startPreview does
     * that.
     */
    public VideoRecorder(CameraView cameraView, RecorderHost config) {
        this.cameraView = cameraView;
        this.config = config;
        this.cameraView.setController(this);
        timer = new CountdownController();
    }

    /**
     * 录制回调
     */
    public interface RecordCallback {
        @MainThread
        void onStart();

        @MainThread
        void onStop();

        @MainThread
        void onStopped();

        @MainThread
        void onProgress(long remaining);

        @MainThread
        void onFinish(String file, long duration);

        @MainThread
        void onOpenError(Exception e);

        @MainThread
        void onStartError(Exception e);

        @MainThread
        void onStopError(Exception e);
    }

    public VideoRecorder setCallback(RecordCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Returns true only when prepare and start both succeed; throws IllegalStateException if
     * already recording. An IOException in prepare or any exception from mediaRecorder.start leads
     * to onStartError and a false result.
     */
    public boolean start() {
        if (isRecording()) throw new IllegalStateException("VideoRecorder is recording!");
        boolean started = true;
        try {
            if (prepareRecorder()) {
                try {
                    mediaRecorder.start();
                    // onStop is the recording-start call: VideoRecordListener starts the progress
                    // bar there, while onStart marks the first preview frame.
                    if (callback != null) callback.onStop();
                    recording = true;
                    startTime = System.currentTimeMillis();
                    // When this countdown finishes, RecordTimerListener calls cancel, which stops
                    // and keeps the file.
                    timer.start(maxDuration, 1000, timerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    recording = false;
                    releaseRecorder();
                    // Relocks the camera that prepareRecorder unlocked, so this object can use it
                    // again.
                    camera.lock();
                    started = false;
                    if (callback != null) callback.onStartError(e);
                }
            } else {
                started = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            releaseRecorder();
            started = false;
        }
        return started;
    }

    /**
     * 准备MediaRecoder
     */
    private boolean prepareRecorder() {
        boolean isPrepareSuccess = false;
        if (recording) {
            log("Recorder is recording but try to start record");
        }
        if (camera == null) {
            log("mCamera is null but try to start record");
        } else {
            try {
                // Unlock and set camera to MediaRecorder
                stopPreviewInternal();
                camera.unlock();
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setCamera(camera);

                // Set a CamcorderProfile
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                // Frame size comes from previewSize, which configure must have set; the bit rate
                // is 2 * 1024 * 1024 = 2097152 bits per second.
                profile.videoFrameWidth = previewSize.width;
                profile.videoFrameHeight = previewSize.height;
                profile.videoBitRate = 2 * 1024 * 1024;

                // Set sources
                mediaRecorder.setAudioSource(0);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // MediaRecorder needs both sources set before setProfile; audio source 0 above is
                // MediaRecorder.AudioSource.DEFAULT.
                mediaRecorder.setProfile(profile);

                // Set output file
                videoFile = new RecordFile(config.getOutputPath());
                // The recording writes into this temp file; stopInternal commits it only on a
                // normal stop.
                mediaRecorder.setOutputFile(videoFile.createTempFile());

                // Set orientation hint
                mediaRecorder.setOrientationHint(orientation);

                // Prepare configured MediaRecorder
                mediaRecorder.prepare();
                isPrepareSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
                releaseRecorder();
                camera.lock();
                if (callback != null) callback.onStartError(e);
            }
        }
        return isPrepareSuccess;
    }

    /**
     * 结束录制,保存视频文件并回调结果
     */
    public void cancel() {
        // Also reached when the countdown runs out; when nothing is recording only the timer is
        // cancelled.
        timer.cancel();
        stopInternal(false);
    }

    /**
     * 停止录制,并且删除视频文件
     */
    public void stop() {
        // Files are deleted first and stopInternal(true) skips commit and onFinish; onStopped is
        // sent even if nothing was recording.
        timer.cancel();
        if (null != videoFile) videoFile.deleteFiles();
        stopInternal(true);
        if (callback != null) callback.onStopped();
    }

    /**
     * asTemp true discards the clip: no commit and no onFinish. The recorder must be stopped and
     * released before the camera is locked and reconnected, because MediaRecorder holds the camera
     * until then. On failure the files are deleted and videoFile nulled, so onFinish is skipped;
     * the preview resumes either way.
     */
    private void stopInternal(boolean asTemp) {
        if (recording) {
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                releaseRecorder();
                recording = false;
                if (!asTemp && null != videoFile) videoFile.commitTempFile();
                camera.lock();
                // Reconnects to the camera after MediaRecorder used it.
                camera.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
                releaseRecorder();
                recording = false;
                videoFile.deleteFiles();
                videoFile = null;
                callback.onStopError(e);
            }

            timer.cancel();
            if (callback != null) {
                if (null != videoFile && !asTemp) {
                    // Measured here, so the time spent stopping counts; e.g. stopping 4500 ms
                    // after startTime reports 4500.
                    long duration = System.currentTimeMillis() - startTime;
                    callback.onFinish(videoFile.getOutputPath(), duration);
                } else {
                    log("record is finished,but VideoFile is null!");
                }
            }
            // Restarts the preview that prepareRecorder stopped, whether or not stopping
            // succeeded.
            resumePreview();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Runs only while previewing; the result arrives in onAutoFocus.
     */
    public void autoFocus() {
        if (previewing) {
            focusing = true;
            camera.autoFocus(this);
        }
    }

    /**
     * True once 1000 ms or more have passed since startTime; e.g. 800 ms gives false. If no
     * recording has started, startTime is 0 and the result is true.
     */
    public boolean isRecordDurationEnough() {
        long recordedDuration = System.currentTimeMillis() - startTime;
        log("isRecordDurationEnough:" + recordedDuration);
        return recordedDuration >= 1000;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Uses the recorder's own camera field rather than the argument, and cancels after every
        // attempt whether it succeeded or not.
        focusing = false;
        this.camera.cancelAutoFocus();
    }

    /**
     * 打开相机并开始预览
     */
    public void startPreview() {
        // Only opens the camera and attaches the view; configure starts the preview once a size is
        // chosen.
        openCamera();
        cameraView.attachPreview();
    }

    /**
     * 资源释放
     */
    public void release() {
        // A running recording is saved through cancel before pausePreview releases the camera.
        if (recording) {
            cancel();
        }
        cameraView.clearPreview();
        if (camera != null) {
            pausePreview();
        }
        cameraView.clearPreview();
    }

    /**
     * Does nothing if a camera is already open. A negative id or any open failure yields
     * onOpenError; the preview callback is attached so the first frame can trigger onStart.
     */
    private void openCamera() {
        if (camera == null) {
            cameraId = config.getCameraId();
            if (cameraId >= 0) {
                try {
                    camera = RecordUtils.openCamera(cameraId);
                    camera.setPreviewCallback(previewCallback);
                    updateDisplayOrientation();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onOpenError(new RecorderException("Fail to open Camera"));
                }
            } else if (callback != null) {
                callback.onOpenError(new RecorderException("Fail to open Camera"));
            }
        }
    }

    /**
     * Needs an open camera and a valid cameraId, as set in openCamera.
     */
    private void updateDisplayOrientation() {
        orientation = RecordUtils.getDisplayOrientation(config.getActivity(), cameraId);
        camera.setDisplayOrientation(orientation);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The recorded file is not mirrored, so a front camera's orientation hint undoes the
        // display's mirror turn.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // E.g. 90 becomes 270, 270 becomes 90, and 0 stays 0 because of the modulo.
            orientation = (360 - orientation) % 360;
        }
    }

    /**
     * Ignored until a camera is open; an IOException from the camera goes to the caller.
     */
    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(surfaceTexture);
        }
    }

    Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * release the current camera data and stop preview
     */
    void pausePreview() {
        // Afterwards startPreview must open the camera again.
        if (camera != null) {
            stopPreviewInternal();
            releaseCamera();
        }
    }

    /**
     * Ignored without an open camera or with a non-positive size. Parameters are applied before
     * the preview starts.
     */
    void configure(int width, int height) {
        if (camera != null && width > 0 && height > 0) {
            Camera.Parameters parameters = camera.getParameters();

            // The config chooses the size for the given view size; null keeps the camera's current
            // preview size.
            previewSize = config.getPreviewSize(parameters, width, height);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            // Marks the camera as being used for video recording.
            parameters.setRecordingHint(true);

            camera.setParameters(parameters);

            if (previewSize != null) {
                // The view receives height first, then width.
                cameraView.preview.setPreviewSize(previewSize.height, previewSize.width);
            }
            if (!previewing) {
                resumePreview();
            }
        }
    }

    /**
     * Starts the preview only if it is stopped and a camera is open.
     */
    private void resumePreview() {
        if (!previewing && camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    private void stopPreviewInternal() {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The preview callback is cleared before release so no frame reaches a released camera.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * reset returns the recorder to its idle state before release frees it.
     */
    public void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Saves any running recording through cancel, then stops the preview and releases the camera;
     * startPreview must run again before the next recording.
     */
    public void reset() {
        timer.cancel();
        if (recording) {
            cancel();
        }
        stopPreviewInternal();
        releaseCamera();
    }

    private void log(String message) {
        Log.d("VideoRecorder", message);
    }
}
