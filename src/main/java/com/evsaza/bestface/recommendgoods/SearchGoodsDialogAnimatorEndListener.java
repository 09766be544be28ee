/*
 * Animator listener that calls dismissDirectly on the dialog when the animation ends, so the
 * dialog is removed only after the animation it is attached to has run.
 */
package com.evsaza.bestface.recommendgoods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchGoodsDialogAnimatorEndListener extends AnimatorListenerAdapter {

	final SearchGoodsDialog dialog;

	SearchGoodsDialogAnimatorEndListener(SearchGoodsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		dialog.dismissDirectly();
	}
}
