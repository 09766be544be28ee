/*
 * Runs when the zoom dialog's animation ends. It pops the fragment's tab view back from 80% to
 * full size, then has the fragment drop the member that the parent callback acted on, using the
 * position, checked flag and friend info that callback captured.
 */
package com.evsaza.bestface.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.evsaza.bestface.view.ViewZoomDialog;

class AnimatedDismissListener implements ViewZoomDialog.ZoomCallback {

    final FriendActionCallback parent;

    AnimatedDismissListener(FriendActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationFinished() {
        View tabView = parent.fragment.findTabView();
        if (tabView != null) {
            // Both axes run from 0.8 to 1.0 together over 100 * 27 / 10 = 270 ms.
            ObjectAnimator os = ObjectAnimator.ofFloat(tabView, "scaleX", 0.8f, 1.0f)
                    .setDuration(100 * 27 / 10);
            ObjectAnimator os1 = ObjectAnimator.ofFloat(tabView, "scaleY", 0.8f, 1.0f)
                    .setDuration(100 * 27 / 10);
            AnimatorSet as = new AnimatorSet();
            as.playTogether(os, os1);
            as.start();
        }
        // This runs even when no tab view is found, so the removal never waits on the animation.
        parent.fragment.removeMemberAt(parent.position, parent.checked, parent.friendInfo);
    }
}
