package com.evsaza.bestface.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;

/**
 * Applies the same line-count rule to publishView.pickUpText: wrapped text is left-aligned and a
 * single line right-aligned. The listener removes itself after the first layout pass, so later
 * text changes need a new registration.
 */
class PublishProductMultilineGravityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PublishProductView publishView;
	
	PublishProductMultilineGravityListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void onGlobalLayout()
	{
		if (publishView.pickUpText.getLineCount() > 1) {
			publishView.pickUpText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		else {
			publishView.pickUpText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		
		ViewTreeUtil.removeLayoutListener(publishView.pickUpText, this);
	}
}
