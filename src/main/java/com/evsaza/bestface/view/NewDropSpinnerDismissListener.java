/*
 * When the spinner's popup closes, swaps the arrow back to its down image and plays a half-turn
 * rotation animation on it. The drawable and the animation are loaded from resources on every
 * dismissal.
 */
package com.evsaza.bestface.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.evsaza.bestface.R;

class NewDropSpinnerDismissListener implements PopupWindow.OnDismissListener {

    final NewDropSpinner spinner;

    NewDropSpinnerDismissListener(NewDropSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onDismiss() {
        spinner.arrowImage.setImageDrawable(spinner.getResources().getDrawable(R.drawable.arrow_down));

        Animation animation = AnimationUtils.loadAnimation(spinner.getContext(), R.anim.rotate_half_circle_cw);

        spinner.arrowImage.startAnimation(animation);
    }
}
