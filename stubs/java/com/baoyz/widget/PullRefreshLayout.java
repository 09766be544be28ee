/*
 * Stand-in for com.baoyz.widget.PullRefreshLayout (baoyz PullRefreshLayout, not served by Maven
 * Central). Written from the app's callers: a layout holding one content view that can be pulled
 * down to show a RefreshDrawable and start a refresh.
 */
package com.baoyz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pull-to-refresh container. A downward pull while the content is scrolled to its top moves the
 * content down and fills the refresh drawable; releasing past the refresh distance keeps the
 * drawable spinning and calls OnRefreshListener.onRefresh until setRefreshing(false).
 */
public class PullRefreshLayout extends ViewGroup {

	/** Told when the user pulls far enough to refresh. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float DRAG_RATE = 0.5f;
	private static final int ANIMATION_DURATION = 300;

	private final ImageView refreshView;
	private RefreshDrawable refreshDrawable;
	private View target;
	private OnRefreshListener listener;
	private int[] colorSchemeColors = { 0xffc93437, 0xff375bf1, 0xfff7d23e, 0xff34a350 };

	private final int touchSlop;
	private final int refreshDistance;
	private int refreshViewOffset;
	private int currentOffset;
	private boolean refreshing;
	private boolean dragging;
	private float initialDownY;
	private int activePointerId = -1;
	private ValueAnimator animator;

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
				getResources().getDisplayMetrics());
		refreshView = new ImageView(context);
		setRefreshDrawable(new MaterialDrawable(context, this));
		addView(refreshView);
		setWillNotDraw(false);
	}

	public void setRefreshDrawable(RefreshDrawable drawable) {
		setRefreshing(false);
		refreshDrawable = drawable;
		refreshDrawable.setColorSchemeColors(colorSchemeColors);
		refreshView.setImageDrawable(refreshDrawable);
	}

	public void setColorSchemeColors(int... colors) {
		colorSchemeColors = colors;
		if (refreshDrawable != null) {
			refreshDrawable.setColorSchemeColors(colors);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Moves the refresh drawable down by this many pixels (content above the list). */
	public void setRefreshViewOffset(int offset) {
		refreshViewOffset = offset;
		requestLayout();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows or hides the refreshing state without calling the listener. */
	public void setRefreshing(boolean refreshing) {
		if (this.refreshing == refreshing) {
			return;
		}
		setRefreshing(refreshing, false);
	}

	private void setRefreshing(boolean refreshing, boolean notify) {
		this.refreshing = refreshing;
		if (refreshDrawable == null) {
			return;
		}
		if (refreshing) {
			refreshDrawable.setPercent(1f);
			animateOffsetTo(refreshDistance);
			refreshDrawable.start();
			if (notify && listener != null) {
				listener.onRefresh();
			}
		} else {
			refreshDrawable.stop();
			animateOffsetTo(0);
		}
	}

	private void ensureTarget() {
		if (target != null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != refreshView) {
				target = child;
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureTarget();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		if (target != null) {
			target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
		}
		refreshView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(refreshDistance, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ensureTarget();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		if (target != null) {
			target.layout(left, top + currentOffset, left + width, top + height + currentOffset);
		}
		int refreshTop = top + refreshViewOffset;
		refreshView.layout(left, refreshTop, left + width, refreshTop + refreshDistance);
	}

	private boolean canChildScrollUp() {
		return target != null && ViewCompat.canScrollVertically(target, -1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureTarget();
		if (!isEnabled() || canChildScrollUp() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				initialDownY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				int index = ev.findPointerIndex(activePointerId);
				if (index < 0) {
					return false;
				}
				if (ev.getY(index) - initialDownY > touchSlop && !dragging) {
					dragging = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				activePointerId = -1;
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				int index = ev.findPointerIndex(activePointerId);
				if (index < 0) {
					return false;
				}
				float overscroll = (ev.getY(index) - initialDownY - touchSlop) * DRAG_RATE;
				int offset = (int) Math.max(0, Math.min(overscroll, refreshDistance * 2f));
				refreshDrawable.setPercent(Math.min(1f, offset / (float) refreshDistance));
				setOffset(offset);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				activePointerId = -1;
				if (currentOffset >= refreshDistance) {
					setRefreshing(true, true);
				} else {
					animateOffsetTo(0);
				}
				return false;
			default:
				break;
		}
		return true;
	}

	private void setOffset(int offset) {
		int delta = offset - currentOffset;
		if (delta == 0) {
			return;
		}
		currentOffset = offset;
		if (target != null) {
			target.offsetTopAndBottom(delta);
		}
		refreshDrawable.offsetTopAndBottom(delta);
		invalidate();
	}

	private void animateOffsetTo(int offset) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(currentOffset, offset);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (!refreshing && refreshDistance > 0) {
					refreshDrawable.setPercent(Math.min(1f, value / (float) refreshDistance));
				}
				setOffset(value);
			}
		});
		animator.start();
	}
}
