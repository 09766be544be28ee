/*
 * Shows a bottom-anchored recording panel that captures video through a VideoRecordView, and holds
 * the helpers used around that capture. The static start method launches the activity for a result
 * only once both permission checks pass. The view gets its host and callback objects in onCreate,
 * starts recording in onResume and stops in onPause. Around recording, six audio streams are saved
 * and muted and later set back to their saved volumes, with the saved states in a field shared by
 * the two steps. Other helpers match preview sizes, find the back camera, build an error summary
 * and write a cropped first-frame thumbnail.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evsaza.bestface.R;
import com.evsaza.recorder.RecorderHost;
import com.evsaza.recorder.VideoRecordView;
import com.evsaza.recorder.VideoRecorder;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.math.AspectRatioUtils;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class RecorderActivity extends Activity {

	/**
	 * Codes 100 and 101 are checked in order, and only the first missing one is requested, so the
	 * caller must call again after the grant. When both are held, resultCode is passed to
	 * startActivityForResult as the request code.
	 */
	public static void start(Activity act, int resultCode) {
		if (!PermissionManager.getInstance().hasPermission((Context) act, 100)) {
			PermissionManager.getInstance().requestPermission(act, 100);
		} else if (!PermissionManager.getInstance().hasPermission((Context) act, 101)) {
			PermissionManager.getInstance().requestPermission(act, 101);
		} else {
			act.startActivityForResult(new Intent(act, RecorderActivity.class), resultCode);
		}
	}

	VideoRecordView videoRecordView;
	List<VolumeState> volumeStates;
	RecorderHost recordListener = new RecorderConfigImpl(this);
	VideoRecorder.RecordCallback recordCallback = new VideoRecorderListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_im_recorder);
		// Pins the window to the bottom, as wide as the screen and as tall as its content.
		getWindow().setGravity(Gravity.BOTTOM);
		int width = getResources().getDisplayMetrics().widthPixels;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		videoRecordView = (VideoRecordView) findViewById(R.id.video_recorder_view);
		// The view must get both objects here, before onResume calls startRecord.
		videoRecordView.setup(recordListener, recordCallback);
		initLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoRecordView.startRecord();
		// Volumes are read after recording starts and stay muted until onPause runs
		// restoreStreams.
		muteStreams();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoRecordView.stopRecord();
		restoreStreams();
	}

	private void initLayout() {
	}

	private void muteStreams() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A fresh list on each resume means restore uses the volumes saved at the most recent
		// resume.
		volumeStates = new ArrayList<>();
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_ALARM));
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_DTMF));
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_NOTIFICATION));
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_RING));
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_SYSTEM));
		volumeStates.add(VolumeState.capture(am, AudioManager.STREAM_MUSIC));
		for (VolumeState state : volumeStates) {
			state.mute(am);
		}
	}

	private void restoreStreams() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The list is null until muteStreams has run once.
		if (volumeStates != null) {
			for (VolumeState state : volumeStates) {
				state.restore(am);
			}
		}
	}

	/**
	 * Returns the first size whose width and height both match exactly, or null for a null list,
	 * an empty list or no match.
	 */
	final Camera.Size findPreviewSize(List<Camera.Size> previewSizes, int width, int height) {
		if (previewSizes != null && !previewSizes.isEmpty()) {
			for (Camera.Size previewSize : previewSizes) {
				if (previewSize.width == width && previewSize.height == height) {
					return previewSize;
				}
			}
		}
		return null;
	}


	/**
	 * Builds a semicolon-separated summary; the exception part is left out when e is null, e.g.
	 * "PreviewSize : 640x480;OsVersion : 23;Device : X;AppVersion :270".
	 */
	String buildErrorReport(Exception e) {
		StringBuilder sb = new StringBuilder();
		if (e != null) {
			sb.append("Exception : ").append(e.getMessage()).append(";");
		}
		sb.append("PreviewSize : ").append(videoRecordView.getOutputVideoWidth())
				.append("x")
				.append(videoRecordView.getOutputVideoHeight())
				.append(";");
		sb.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
		sb.append("Device : ").append(Build.MODEL).append(";");
		sb.append("AppVersion :").append(270);
		return sb.toString();
	}

	@SneakyThrows
	String createThumbnail(String videoPath) {
		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		metadataRetriever.setDataSource(videoPath);
		Bitmap bitmap = metadataRetriever.getFrameAtTime();
		// The timestamp in the name gives each call its own file under the cache's Video folder.
		String fileName = new File(getCacheDir(), "Video")
				+ "/thumbnail"
				+ System.currentTimeMillis()
				+ ".jpg";
		File destFile = FileUtils.createFile(fileName);
		// With no frame nothing is drawn into the file, but its URL is still returned.
		if (bitmap != null) {
			int width = bitmap.getWidth();
			// 按 135:207 的高宽比从中间截取
			int height = (int) AspectRatioUtils.divide(width * 135, 207.0);
			Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - height) / 2, width,
					height);
			ImageSaver.saveBitmap(cropBitmap, 80, destFile);
			// Both bitmaps are recycled after the save to free their pixel memory at once.
			bitmap.recycle();
			if (cropBitmap != null) {
				cropBitmap.recycle();
			}
		}
		metadataRetriever.release();
		return FileUtils.toFileUrl(destFile.getAbsolutePath());
	}

	/**
	 * Returns the index of the first back-facing camera, or -1 if none is found.
	 */
	public static int findBackCameraId() {
		int cameraCount = Camera.getNumberOfCameras();
		int backCameraId = -1;
		int i;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backCameraId = i;
				break;
			}
		}
		return backCameraId;
	}

	/**
	 * Records one stream's volume at capture time so it can be zeroed and later put back; the zero
	 * flags mean no volume UI or sound on change.
	 */
	private static class VolumeState {
		int streamType;
		int volume;

		public VolumeState(int streamType, int volume) {
			this.streamType = streamType;
			this.volume = volume;
		}

		public void mute(AudioManager am) {
			am.setStreamVolume(streamType, 0, 0);
		}

		public void restore(AudioManager am) {
			am.setStreamVolume(streamType, volume, 0);
		}

		private static VolumeState capture(AudioManager am, int stream) {
			int volume = am.getStreamVolume(stream);
			return new VolumeState(stream, volume);
		}
	}


}
