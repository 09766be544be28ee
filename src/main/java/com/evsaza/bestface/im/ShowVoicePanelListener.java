package com.evsaza.bestface.im;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the play-mode overlay when its fade-in starts; HideVoicePanelListener hides it after the
 * fade-out.
 */
class ShowVoicePanelListener implements Animator.AnimatorListener {
	final ChatActivity activity;

    ShowVoicePanelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    	activity.playInCallView.setVisibility(View.VISIBLE);
    }
}
