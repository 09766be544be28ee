/*
 * Runs when the thumbnail fade-out ends. It hides the thumbnail and restores full opacity, so a
 * later showThumb displays it opaque rather than at alpha 0.
 */
package com.evsaza.bestface.friendlist;

import android.animation.Animator;
import android.view.View;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class VideoFadeListener extends AnimatorEndListener {
	
	final VideoMessageHolder owner;

	VideoFadeListener(VideoMessageHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// reset
		owner.thumbView.setVisibility(View.INVISIBLE);
		owner.thumbView.setAlpha(1f);
	}
}
