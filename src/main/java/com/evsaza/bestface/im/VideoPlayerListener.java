/*
 * Reacts to the VideoPlayerActivity's media player. When a video is prepared it shows the duration
 * and, if config.showDuration is set, starts a one-second countdown whose ticks
 * VideoProgressListener forwards. On completion it sets RESULT_OK and closes a player that was
 * started with a nonzero request code.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.media.MediaPlayer;

import com.evsaza.bestface.im.video.EmptyVideoPlayerListener;
import com.evsaza.recorder.timer.CountdownController;

class VideoPlayerListener extends EmptyVideoPlayerListener {
	final VideoPlayerActivity activity;

	VideoPlayerListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoStart() {
		super.onVideoStart();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		// RESULT_OK is set on completion, and a player started for a result closes.
		activity.setResult(Activity.RESULT_OK);
		if (activity.config.requestCode != 0) {
			activity.finish();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean result = super.onError(mp, what, extra);
		return result;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		int duration = activity.mPlayerView.getDuration();
		activity.updateDuration(duration);
		// A countdown left from an earlier prepare is cancelled before any new one replaces it, so
		// an old timer stops updating the label.
		if (activity.recorder != null) {
			activity.recorder.cancel();
		}
		if (activity.config.showDuration) {
			activity.recorder = new CountdownController();
			// Counts down from the full duration in 1000 ms steps.
			activity.recorder.start(activity.mPlayerView.getDuration(), 1000L,
					new VideoProgressListener(this));
		}
	}
}
