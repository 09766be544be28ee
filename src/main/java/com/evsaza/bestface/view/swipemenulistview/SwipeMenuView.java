package com.evsaza.bestface.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the wrapped adapter's view with the menu buttons to its right.
 * Swiping left (onSwipe) scrolls the buttons into view; a release past half the menu width opens
 * it fully, otherwise it closes.
 */
public class SwipeMenuView extends ViewGroup implements View.OnClickListener {

	private final SwipeMenuListView listView;
	private final SwipeMenu menu;
	private final LinearLayout menuLayout;
	private final Scroller scroller;
	private View contentView;
	private int position;
	private float downX;
	private int downScrollX;
	private boolean open;

	SwipeMenuView(SwipeMenuListView listView, SwipeMenu menu) {
		super(menu.getContext());
		this.listView = listView;
		this.menu = menu;
		Context context = menu.getContext();
		Interpolator interpolator = listView.getOpenInterpolator();
		scroller = interpolator != null ? new Scroller(context, interpolator) : new Scroller(context);
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItem(i);
			TextView button = new TextView(context);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setGravity(Gravity.CENTER);
			button.setBackgroundColor(item.getBackground());
			button.setTag(i);
			button.setOnClickListener(this);
			menuLayout.addView(button, new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : defaultWidth,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		addView(menuLayout);
	}

	/** Puts the wrapped adapter's view of the given row into this row. */
	void setContentView(View view, int position) {
		this.position = position;
		if (contentView != view) {
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = view;
			addView(view, 0);
		}
	}

	View getContentView() {
		return contentView;
	}

	public boolean isOpen() {
		return open;
	}

	/** Follows a horizontal drag; returns true while the drag moves the menu. */
	public boolean onSwipe(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = event.getX();
			downScrollX = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int x = downScrollX + (int) (downX - event.getX());
			scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() > menuWidth() / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			return true;
		default:
			return false;
		}
	}

	public void openMenu() {
		open = true;
		smoothScrollTo(menuWidth());
	}

	public void closeMenu() {
		open = false;
		smoothScrollTo(0);
	}

	/** Closes at once, without animation (for a recycled row). */
	void resetMenu() {
		open = false;
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	private void smoothScrollTo(int x) {
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private int menuWidth() {
		return menuLayout.getMeasuredWidth();
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		SwipeMenuListView.OnMenuItemClickListener listener = listView.onMenuItemClickListener;
		boolean keepOpen = listener != null && listener.onMenuItemClick(position, menu, index);
		if (!keepOpen) {
			closeMenu();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (contentView != null) {
			measureChild(contentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					heightMeasureSpec);
			height = contentView.getMeasuredHeight();
		}
		menuLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (contentView != null) {
			contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		}
		menuLayout.layout(width, 0, width + menuLayout.getMeasuredWidth(),
				menuLayout.getMeasuredHeight());
	}
}
