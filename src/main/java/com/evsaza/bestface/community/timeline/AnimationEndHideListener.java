/*
 * Hides the fragment's refresh tip container once the animator it listens to finishes, so the tip
 * stays on screen for the whole animation.
 */
package com.evsaza.bestface.community.timeline;

import android.animation.Animator;
import android.view.View;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class AnimationEndHideListener extends AnimatorEndListener {

    final TimeLineFragment fragment;

    AnimationEndHideListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.refreshTipContainer.setVisibility(View.GONE);
    }

}
