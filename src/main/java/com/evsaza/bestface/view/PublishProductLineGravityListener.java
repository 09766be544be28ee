package com.evsaza.bestface.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Once the given TextView is laid out, left-aligns it when its text wraps to more than one line
 * and right-aligns a single line, then unregisters itself.
 */
class PublishProductLineGravityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PublishProductView publishView;
	final TextView textView;
	
	PublishProductLineGravityListener(PublishProductView publishView, TextView textView)
	{
		this.publishView = publishView;
		this.textView = textView;
	}
	
	@Override
	public void onGlobalLayout()
	{
		// getLineCount is only meaningful after layout, hence the global layout hook.
		if (textView.getLineCount() > 1) {
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		else {
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		
		ViewTreeUtil.removeLayoutListener(textView, this);
	}
}
