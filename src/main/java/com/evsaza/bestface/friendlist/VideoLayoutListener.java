/*
 * A one-shot layout listener: on the first global layout of the video view, it unregisters itself
 * and recomputes the video transform now that the view has a measured size.
 */
package com.evsaza.bestface.friendlist;

import android.view.ViewTreeObserver;

import com.evsaza.bestface.view.ViewTreeUtil;

class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final VideoMessageHolder owner;

	VideoLayoutListener(VideoMessageHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeUtil.removeLayoutListener(owner.videoView, this);
		owner.updateTransform();
	}
}
