/*
 * Butterknife click listener for the player's exit view; the debouncing base class drops rapid
 * repeat taps and each accepted tap calls activity.exist().
 */
package com.evsaza.bestface.im;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoPlayerExitClickListener extends DebouncingOnClickListener {
	final VideoPlayerActivity$$ViewBinder binder;
	final VideoPlayerActivity activity;

	VideoPlayerExitClickListener(VideoPlayerActivity$$ViewBinder binder,
			VideoPlayerActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.exist();
	}
}
