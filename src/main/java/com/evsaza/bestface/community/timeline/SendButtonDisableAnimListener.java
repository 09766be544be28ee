/*
 * When the post button's animation finishes, sets postButtonState to 1 and makes the button
 * unclickable, so taps are refused only once the animation completes.
 */
package com.evsaza.bestface.community.timeline;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class SendButtonDisableAnimListener extends ViewPropertyAnimatorListenerAdapter {

    final TimeLineFragment fragment;

    SendButtonDisableAnimListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(View view) {
        fragment.postButtonState = 1;
        fragment.mPostButton.setClickable(false);
    }

}
