/*
 * Applies each animated float to both the X and Y scale of the dialog's content view;
 * SearchGoodsDialog.dismiss uses it while the view shrinks from 1 to 0.
 */
package com.evsaza.bestface.recommendgoods;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SearchGoodsDialog dialog;
	
	ScaleUpdateListener(SearchGoodsDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		dialog.contentView.setScaleX(value);
		dialog.contentView.setScaleY(value);
	}

}
