/*
 * When the DropSpinner popup closes, resets the arrow image to arrow_down and plays the
 * rotate_half_circle_cw animation on it so the arrow turns back.
 */
package com.evsaza.bestface.view;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.evsaza.bestface.R;

class SpinnerDismissListener implements PopupWindow.OnDismissListener {

	final DropSpinner spinner;

	SpinnerDismissListener(DropSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onDismiss() {
		spinner.ivArrow.setImageDrawable(spinner.getResources().getDrawable(
				R.drawable.arrow_down));
		spinner.ivArrow.startAnimation(AnimationUtils.loadAnimation(
				spinner.getContext(), R.anim.rotate_half_circle_cw));
	}
}
