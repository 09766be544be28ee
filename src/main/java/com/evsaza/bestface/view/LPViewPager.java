/*
 * ViewPager whose swipe paging is off until setScanScroll(true). Both touch handling and
 * interception return false while disabled, so events are neither consumed nor taken from
 * children. Page changes made in code through setCurrentItem still work.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that handles touch paging only while scan scroll is enabled.
 */
public class LPViewPager extends ViewPager {
	/**
	 * Defaults to false, so a new pager ignores swipes.
	 */
	private boolean scanScrollEnabled = false;

	public LPViewPager(Context context) {
		super(context);
	}

	public LPViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scrollable) {
		scanScrollEnabled = scrollable;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		} else {
			// Returning false leaves the event unconsumed, so it goes back up to the parent.
			return false;
		}

	}
	
	/**
	 * Programmatic page changes bypass the touch gate and work whether or not scan scroll is
	 * enabled.
	 */
	@Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}

	}
	
}
