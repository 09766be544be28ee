/*
 * RelativeLayout whose measured width is capped by maxWidth, set in code or read from a styled
 * attribute, while the parent's measure mode is kept.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;

public class LimitWidthRelativeLayout extends RelativeLayout {
	
	private int maxWidth;

	/**
	 * No relayout is requested, so the value takes effect at the next measure pass.
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public LimitWidthRelativeLayout(Context context) {
		super(context);
	}

	public LimitWidthRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public LimitWidthRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is narrowed only when the cap is positive and smaller than the offered size.
		// For example, EXACTLY 500 with a cap of 300 becomes EXACTLY 300. The one-argument
		// constructor leaves maxWidth at 0, so nothing is capped.
		if (maxWidth > 0 && maxWidth < width) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitWidthRelativeLayout);
		if (null != a) {
			// A missing attribute yields Integer.MAX_VALUE, which is never smaller than the
			// offered width, so no cap applies.
			maxWidth = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
			a.recycle();
		}
	}

}
