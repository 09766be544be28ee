package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evsaza.bestface.R;

/**
 * Count badge styled by R.styleable.NewCountView: stroke (stroke width) and countViewBg
 * (background colour).
 */
public class NewCountView extends NewCustomCountView {

	public NewCountView(Context context) {
		this(context, null);
	}

	public NewCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewCountView);
		float stroke = a.getDimension(R.styleable.NewCountView_stroke, 0);
		int bg = a.getColor(R.styleable.NewCountView_countViewBg, 0xfff43530);
		a.recycle();
		setBadgeStyle(bg, stroke);
	}
}
