/*
 * Extends ListView so that rows which are SwipeMenuView instances can be dragged sideways to
 * reveal a menu. setAdapter wraps every adapter in a SwipeMenuAdapter that receives this list, and
 * the menu creator and item click listener are package-visible fields. onTouchEvent runs a small
 * state machine. A down event picks the row under the finger, and the first move past a slop
 * chooses between vertical scrolling and a horizontal swipe. During a swipe each event goes to the
 * row's SwipeMenuView while the list itself receives a cancel. Only one row is tracked at a time.
 */
package com.evsaza.bestface.view.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 侧滑项组件
 */
public class SwipeMenuListView extends ListView {
	/**
	 * Adapter position of the row under the last down event; it is -1 when the touch missed every
	 * row or after a swipe leaves the menu closed.
	 */
	private int touchedPosition;
	private float downX;
	private float downY;
	SwipeMenuCreator menuCreator;
	OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Row being swiped or left open; while it is non-null, every touch event goes through the
	 * state machine, not only down events.
	 */
	SwipeMenuView swipeMenuView;
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Holds one of the TOUCH_STATE values. It stays NONE until movement passes a slop, then
	 * becomes X for a horizontal swipe or Y for ordinary scrolling, and resets on the next down
	 * event.
	 */
	private int touchState;
	private int verticalSlop = 5;
	private int horizontalSlop = 3;
	private OnSwipeListener onSwipeListener;
	private Interpolator closeInterpolator;

	private Interpolator openInterpolator;

	public SwipeMenuListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSlops();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlops();
	}

	public SwipeMenuListView(Context context) {
		super(context);
		initSlops();
	}

	/**
	 * The slops start in dp and are converted once here; at density 2.0, 3dp and 5dp become 6px
	 * and 10px.
	 */
	private void initSlops() {
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
		touchState = TOUCH_STATE_NONE;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				|| swipeMenuView != null) {
			final int action = MotionEventCompat.getActionMasked(ev);

			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (touchState == TOUCH_STATE_X) {
					if (swipeMenuView != null) {
						swipeMenuView.onSwipe(ev);
						if (!swipeMenuView.isOpen()) {
							touchedPosition = -1;
							swipeMenuView = null;
						}
					}
					// touchedPosition is already -1 here when the swipe ended with the menu
					// closed.
					if (onSwipeListener != null) {
						onSwipeListener.onSwipeEnd(touchedPosition);
					}
					// Turning the up event into a cancel lets ListView drop its pressed row
					// without treating the swipe as a click.
					ev.setAction(MotionEvent.ACTION_CANCEL); 
					super.onTouchEvent(ev);
					
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				int oldPos = touchedPosition;
				downX = ev.getX();
				downY = ev.getY();
				touchState = TOUCH_STATE_NONE;

				touchedPosition = pointToPosition((int)ev.getX(), (int)ev.getY());

				// A down on the row whose menu is already open continues that swipe, so the row
				// can be dragged shut.
				if (touchedPosition == oldPos && swipeMenuView != null
						&& swipeMenuView.isOpen()) {
					touchState = TOUCH_STATE_X;
					swipeMenuView.onSwipe(ev);
					return true;
				}

				// getChildAt takes an index among the visible children; when the touch missed
				// every row the index is negative, null comes back, and no row is captured.
				View view = getChildAt(touchedPosition - getFirstVisiblePosition());

				// 点击其他项时，先关闭已打开的菜单
				if (swipeMenuView != null && swipeMenuView.isOpen()) { 
					swipeMenuView.closeMenu();
					swipeMenuView = null;
					// After closing, the rest of the gesture is left to ListView because no row is
					// captured.
					return super.onTouchEvent(ev);
				}
				
				if (view instanceof SwipeMenuView) {
					swipeMenuView = (SwipeMenuView) view;
				} else {
					swipeMenuView = null;
				}
				if (swipeMenuView != null) {
					swipeMenuView.onSwipe(ev);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				float dy = Math.abs((ev.getY() - downY));
				float dx = Math.abs((ev.getX() - downX));
				if (touchState == TOUCH_STATE_X) {
					if (swipeMenuView != null) {
						swipeMenuView.onSwipe(ev);
					}
					// 横向滑动时清除选中状态，并取消ListView自身的触摸处理
					getSelector().setState(new int[] { 0 });
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				} else if (touchState == TOUCH_STATE_NONE) {
					// Vertical movement is tested first, so a diagonal drag past both slops
					// scrolls the list.
					if (Math.abs(dy) > verticalSlop) {
						touchState = TOUCH_STATE_Y;
					} else if (dx > horizontalSlop) {
						
						touchState = TOUCH_STATE_X;
						if (onSwipeListener != null) {
							onSwipeListener.onSwipeStart(touchedPosition);
						}
					}
				}
			}

			consumed = super.onTouchEvent(ev);
		}else{
			consumed = super.onTouchEvent(ev);
		}
		return consumed;
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	/**
	 * The returned boolean and the meaning of index are left to the caller that invokes this
	 * listener.
	 */
	public static interface OnMenuItemClickListener {
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public static interface OnSwipeListener {
		public void onSwipeStart(int position);

		public void onSwipeEnd(int position);
	}
}
