/*
 * Animator listener that hides the play-mode panel (playInCallView) in onAnimationEnd. The start,
 * repeat and cancel callbacks are empty, so only the end of the animation acts.
 */
package com.evsaza.bestface.im;

import android.animation.Animator;
import android.view.View;

class HideVoicePanelListener implements Animator.AnimatorListener {
	final ChatActivity activity;

    HideVoicePanelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    	activity.playInCallView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
