/*
 * Same update rule as SearchGoodsDialogScaleListener: each frame's Float value becomes the uniform
 * X and Y scale of the dialog's contentView, and a non-Float value would fail the cast.
 */
package com.evsaza.bestface.recommendgoods;

import android.animation.ValueAnimator;

class SearchGoodsDialogScaleListener2 implements ValueAnimator.AnimatorUpdateListener {

	final SearchGoodsDialog dialog;

	SearchGoodsDialogScaleListener2(SearchGoodsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		dialog.contentView.setScaleX(value);
		dialog.contentView.setScaleY(value);
	}
}
