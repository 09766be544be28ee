/*
 * Supplies the video recorder with its settings on behalf of a RecorderActivity: output size, a
 * fresh output file, the back camera id and a preview size.
 */
package com.evsaza.bestface.im;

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

class RecorderConfigImpl extends RecorderHost {
	final RecorderActivity activity;

	RecorderConfigImpl(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public Resolution getVideoSize(int min, int max) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Height is two thirds of the screen width in pixels, e.g. a 1080-pixel-wide screen gives
		// 1080x720.
		return new Resolution(dm.widthPixels, dm.widthPixels * 2 / 3);
	}

	@Override
	public String getOutputPath() {
		File outputDir = new File(activity.getCacheDir(), "Video");
		StringBuilder sb = new StringBuilder();
		// Builds <cache>/Video/video_<current chat user>_<millis>.mp4, so recordings for the same
		// user differ only by timestamp.
		sb.append(outputDir).append("/");
		sb.append("video").append("_").append(LPApplicationLike.getInstance().getCurrChatUserName());
		sb.append("_").append(System.currentTimeMillis());
		sb.append(".mp4");
		File file = FileUtils.createFile(sb.toString());
		return file.getAbsolutePath();
	}

	@Override
	public int getCameraId() {
		return RecorderActivity.findBackCameraId();
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public Camera.Size getPreviewSize(Camera.Parameters params, int screenWidth,
			int screenHeight) {
		Resolution max = new Resolution(640, 480);
		// Supported video sizes are preferred; when the camera reports none, preview sizes are
		// used. The activity then picks one within 640x480, and if it finds none
		// RecordUtils.findBestSize chooses from the same list using 480.
		List<Camera.Size> list = params.getSupportedVideoSizes();
		if (list == null) {
			list = params.getSupportedPreviewSizes();
		}
		Camera.Size result = activity.findPreviewSize(list, max.width, max.height);
		if (result == null) {
			result = RecordUtils.findBestSize(list, 480);
		}
		return result;
	}

}
