/*
 * Relative layout that can block touch input to all its children. When child touches are disabled
 * it intercepts every event, so the layout itself receives it; otherwise interception follows
 * normal RelativeLayout rules.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AdvancedRelativeLayout extends RelativeLayout {

	private boolean interceptAllTouches;

	public AdvancedRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdvancedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptAllTouches)
			return true;
		else
			return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The flag is stored inverted: passing false turns interception on. The field starts false, so
	 * children get touches by default.
	 */
	public void setEnableChildrenTouchEvent(boolean enable) {
		interceptAllTouches = !enable;
	}

}
