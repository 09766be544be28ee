/*
 * Reports a video download's progress on the VideoPlayerActivity's progress view, hides the view
 * and starts playback from the downloaded file when it finishes.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.utils.download.DownloadListener2;
import com.evsaza.utils.math.AspectRatioUtils;

import java.io.File;

class VideoDownloadListener implements DownloadListener2 {
	final VideoPlayerActivity activity;

	VideoDownloadListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(long total, long current) {
		// Each UI update is skipped once the activity is destroyed, so callbacks arriving after it
		// closes touch no views.
		if (!activity.destroyed) {
			activity.mProgressView.setVisibility(View.VISIBLE);
			// Percent is current divided by total via AspectRatioUtils.divide, times 100, e.g. 3
			// of 12 bytes gives 25.
			double percent = AspectRatioUtils.divide(current, total) * 100;
			activity.mProgressView.setPercent((float) percent);
		}
	}

	@Override
	public void onFinish(String url, File file) {
		if (!activity.destroyed) {
			activity.mProgressView.setVisibility(View.GONE);
			// The downloaded file's path replaces config.localPath before playVideo is called.
			activity.config.localPath = file.getAbsolutePath();
			activity.playVideo();
		}
	}

	@Override
	public void onError(String url, Exception e) {
	}
}
