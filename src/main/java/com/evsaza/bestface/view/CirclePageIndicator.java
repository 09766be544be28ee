package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evsaza.bestface.R;

/**
 * Row (or column) of circles under a ViewPager, one per page, the current page drawn filled.
 * setViewPager makes the indicator the pager's page change listener; a listener of the caller is
 * set with setReturnedOnPageChangeListener and gets every event passed on.
 * Attributes (R.styleable.CirclePageIndicator): android:orientation, android:background, centered,
 * strokeWidth, fillColor, pageColor, circleSize (radius), snap, strokeColor.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	protected ViewPager viewPager;
	protected int currentPage;
	protected float pageOffset;

	private ViewPager.OnPageChangeListener returnedListener;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private int orientation;
	private boolean centered;
	private boolean snap;
	private int snapPage;
	private int scrollState;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
		orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, LinearLayout.HORIZONTAL);
		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xffdddddd));
		strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xffffffff));
		radius = a.getDimension(R.styleable.CirclePageIndicator_circleSize, 3 * density);
		snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
		if (background != null) {
			setBackgroundDrawable(background);
		}
		a.recycle();
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		viewPager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		snapPage = currentPage;
		requestLayout();
		invalidate();
	}

	/** Gets the pager's page change events after the indicator. */
	public void setReturnedOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		returnedListener = listener;
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	/** Number of circles: the pager adapter's page count. */
	protected int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	/** Maps currentPage to the circle to fill, before drawing; pages and circles match here. */
	protected void adjustCurrentPage() {
	}

	/** Follows the pager while it scrolls. */
	protected void updateScrollPosition(int position, float offset, int offsetPixels) {
		currentPage = position;
		pageOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		adjustCurrentPage();
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		boolean horizontal = orientation == LinearLayout.HORIZONTAL;
		int longSize = horizontal ? getWidth() : getHeight();
		int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
		int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
		int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();
		float spacing = radius * 3;
		float shortOffset = shortPaddingBefore + radius;
		float longOffset = longPaddingBefore + radius;
		if (centered) {
			longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * spacing) / 2.0f);
		}
		float pageRadius = radius;
		if (strokePaint.getStrokeWidth() > 0) {
			pageRadius -= strokePaint.getStrokeWidth() / 2.0f;
		}
		for (int i = 0; i < count; i++) {
			float along = longOffset + (i * spacing);
			float dx = horizontal ? along : shortOffset;
			float dy = horizontal ? shortOffset : along;
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(dx, dy, pageRadius, pagePaint);
			}
			if (pageRadius != radius) {
				canvas.drawCircle(dx, dy, radius, strokePaint);
			}
		}
		float along = (snap ? snapPage : currentPage) * spacing;
		if (!snap) {
			along += pageOffset * spacing;
		}
		float dx = horizontal ? longOffset + along : shortOffset;
		float dy = horizontal ? shortOffset : longOffset + along;
		canvas.drawCircle(dx, dy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean horizontal = orientation == LinearLayout.HORIZONTAL;
		int longSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
		int shortSpec = horizontal ? heightMeasureSpec : widthMeasureSpec;
		int count = getCount();
		int longWanted = (int) ((horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom())
				+ (count * 2 * radius) + (Math.max(count - 1, 0) * radius) + 1);
		int shortWanted = (int) (2 * radius + (horizontal ? getPaddingTop() + getPaddingBottom()
				: getPaddingLeft() + getPaddingRight()) + 1);
		int longSize = resolveSize(longWanted, longSpec);
		int shortSize = resolveSize(shortWanted, shortSpec);
		if (horizontal) {
			setMeasuredDimension(longSize, shortSize);
		} else {
			setMeasuredDimension(shortSize, longSize);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateScrollPosition(position, positionOffset, positionOffsetPixels);
		if (returnedListener != null) {
			returnedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			snapPage = position;
			invalidate();
		}
		if (returnedListener != null) {
			returnedListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (returnedListener != null) {
			returnedListener.onPageScrollStateChanged(state);
		}
	}
}
