/*
 * Implements the ViewDragHelper callback for DragView's floating child. Any child can be grabbed,
 * and its position is clamped inside the padded parent. On release the child settles flush against
 * the nearer screen edge. A SnapLeftRunnable or SnapRightRunnable posted 3 seconds later may then
 * tuck it half off-screen. Drag-state changes keep the child opaque and clickable and block parent
 * interception while it moves.
 */
package com.evsaza.bestface.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

	final DragView dragView;

	DragCallback(DragView dragView) {
		this.dragView = dragView;
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		// Example: with screenWidth 1080, a 100-pixel child released at left 600 has its centre at
		// 650, which is past 540, so it settles at left 980 against the right edge.
		int center = releasedChild.getLeft() + releasedChild.getWidth() / 2;
		if (center > dragView.screenWidth / 2) {
			dragView.dragHelper.settleCapturedViewAt(dragView.screenWidth
					- releasedChild.getWidth(), releasedChild.getTop());
			dragView.invalidate();
			// The runnable only acts if the child is still at that edge when it runs, so dragging
			// within the 3 seconds leaves the child untucked.
			dragView.postDelayed(new SnapRightRunnable(this, releasedChild),
					3000);
		} else {
			dragView.dragHelper.settleCapturedViewAt(0,
					releasedChild.getTop());
			dragView.invalidate();
			dragView.postDelayed(new SnapLeftRunnable(this, releasedChild), 3000);
		}
		dragView.invalidate();
	}

	@Override
	public boolean tryCaptureView(View arg0, int arg1) {
		return true;
	}

	@Override
	public void onViewDragStateChanged(int state) {
		super.onViewDragStateChanged(state);
		switch (state) {
		case ViewDragHelper.STATE_IDLE:
			// Once idle, the parent may intercept touches again.
			dragView.getParent()
					.requestDisallowInterceptTouchEvent(false);
			break;

		// While dragging or settling, the child is made opaque and clickable again, and the parent
		// is stopped from taking the gesture.
		case ViewDragHelper.STATE_DRAGGING:
			dragView.dragView.setAlpha(1);
			dragView.setDragViewIsClick(true);
			dragView.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case ViewDragHelper.STATE_SETTLING:
			dragView.dragView.setAlpha(1);
			dragView.setDragViewIsClick(true);
			dragView.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		super.onViewPositionChanged(changedView, left, top, dx, dy);
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		int minLeft = dragView.getPaddingLeft();
		int maxLeft = dragView.getWidth() - dragView.dragView.getWidth()
				- minLeft - dragView.getPaddingRight();
		// Keeps left within [paddingLeft, width - childWidth - paddingLeft - paddingRight].
		int newLeft = Math.min(Math.max(left, minLeft), maxLeft);
		return newLeft;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		int minTop = dragView.getPaddingTop();
		int maxTop = dragView.getHeight() - dragView.dragView.getHeight()
				- minTop;
		// Keeps top within [paddingTop, height - childHeight - paddingTop].
		int newTop = Math.min(Math.max(top, minTop), maxTop);
		return newTop;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		// A positive range lets ViewDragHelper start a horizontal drag even on a child that also
		// consumes clicks.
		return dragView.getMeasuredWidth() - child.getMeasuredWidth();
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return dragView.getMeasuredHeight() - child.getMeasuredHeight();
	}
}
