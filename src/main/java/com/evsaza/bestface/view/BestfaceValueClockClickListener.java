package com.evsaza.bestface.view;

import android.view.View;

/**
 * Forwards a tap to the clock view's profileClickListener; when none is set the tap does nothing.
 */
class BestfaceValueClockClickListener implements View.OnClickListener
{
	final BestfaceValueClockView clockView;
	
	BestfaceValueClockClickListener(BestfaceValueClockView clockView)
	{
		this.clockView = clockView;
	}
	
	@Override
	public void onClick(View v)
	{
		if (clockView.profileClickListener != null) {
			clockView.profileClickListener.onProfileClick();
		}
	}
}
