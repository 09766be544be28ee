/*
 * When the post button's animation finishes, sets postButtonState to 1 and makes the button
 * clickable again, so it accepts taps only after the animation is done.
 */
package com.evsaza.bestface.community.timeline;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class SendButtonEnableAnimListener extends ViewPropertyAnimatorListenerAdapter {

    final TimeLineFragment fragment;

    SendButtonEnableAnimListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(View view) {
        fragment.postButtonState = 1;
        fragment.mPostButton.setClickable(true);
    }

}
