package com.evsaza.bestface.view;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the multi-line description field scroll its own text inside a scrolling parent. A press
 * stops the parent from intercepting. Each move then checks, by direction, whether the field can
 * still scroll that way and hands the gesture back to the parent when it cannot. Returning false
 * keeps the field's own touch handling.
 */
class PublishProductTouchListener implements View.OnTouchListener
{
	final PublishProductView publishView;
	
	PublishProductTouchListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	/**
	 * Raw Y of the previous event, so each move is compared with the one before it, not with the
	 * press.
	 */
	private float lastTouchY;
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Layout layout = publishView.descriptionEdit.getLayout();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchY = event.getRawY();
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float y = event.getRawY();
			// A positive delta means the finger moved down, which scrolls the text toward its top.
			float delta = y - lastTouchY;
			// Let the parent scroll only once the text has reached its top or bottom edge
			if (delta > 0) {
				if (publishView.descriptionEdit.getScrollY() <= 0) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				else {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			else {
				// Bottom test: with text height 500, view height 200 and scrollY 300, 300 + 200 =
				// 500 counts as the bottom.
				if (publishView.descriptionEdit.getScrollY()
						+ publishView.descriptionEdit.getHeight() >= layout.getHeight()) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				else {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			lastTouchY = y;
		}
		}
		return false;
	}
}
