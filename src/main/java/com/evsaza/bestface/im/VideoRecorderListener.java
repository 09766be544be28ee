/*
 * Turns the video recorder's outcome into the RecorderActivity's result. Each error callback shows
 * a toast and closes the activity; stop errors and a missing output file are also logged to
 * EventTracker as VideoRecorderException. A finished recording is returned through an Intent
 * carrying its file URL, thumbnail, duration, width and height, and the remaining callbacks do
 * nothing.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.recorder.VideoRecorder;
import com.evsaza.utils.file.FileUtils;

import java.io.File;

class VideoRecorderListener implements VideoRecorder.RecordCallback {
	final RecorderActivity activity;

	VideoRecorderListener(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpenError(Exception e) {
		Toast.makeText(activity, "摄像头打开失败，请检查摄像头权限", Toast.LENGTH_LONG)
				.show();
		// 摄像头打开失败退出录制窗口
		activity.finish();
	}

	@Override
	public void onStartError(Exception e) {
		Toast.makeText(activity, "录制失败，请检查录音权限", Toast.LENGTH_LONG)
				.show();
		// 录音就无法录制视频了，需要退出录制窗口
		activity.finish();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(long duration) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onStopError(Exception e) {
		EventTracker.logEvent(activity, "VideoRecorderException", activity.buildErrorReport(null));
		Toast.makeText(activity, "录制失败，请重试", Toast.LENGTH_LONG).show();
		// 录像失败，退出录制窗口
		activity.finish();
	}

	@Override
	public void onFinish(String path, long duration) {
		// The output file is checked before the result is built; a missing file gets the same log,
		// toast and finish as onStopError.
		final File src = new File(path);
		if (!src.exists()) {
			EventTracker.logEvent(activity, "VideoRecorderException", activity.buildErrorReport(null));
			Toast.makeText(activity, "录制失败，请重试", Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		String mThumbnail = activity.createThumbnail(path);
		Intent intent = new Intent();
		intent.putExtra("result_path",
				FileUtils.toFileUrl(src.getAbsolutePath()));
		intent.putExtra("result_thumbnail", mThumbnail);
		intent.putExtra("result_duration", duration);
		// 输出宽高按录制视图的高宽对调返回
		intent.putExtra("result_width",
				activity.videoRecordView.getOutputVideoHeight());
		intent.putExtra("result_height",
				activity.videoRecordView.getOutputVideoWidth());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}
}
