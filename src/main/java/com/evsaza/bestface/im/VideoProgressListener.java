/*
 * Forwards each countdown tick to updateDuration while the activity still has a timer, and resets
 * the shown duration to 0 when the countdown ends.
 */
package com.evsaza.bestface.im;

import com.evsaza.recorder.timer.TimerListener;

class VideoProgressListener implements TimerListener {
	final VideoPlayerListener parent;

	VideoProgressListener(VideoPlayerListener parent) {
		this.parent = parent;
	}

	@Override
	public void onTick(long mills) {
		if (parent.activity.recorder != null) {
			parent.activity.updateDuration(mills);
		}
	}

	@Override
	public void onFinish() {
		parent.activity.updateDuration(0L);
	}
}
