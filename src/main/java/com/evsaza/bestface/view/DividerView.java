/*
 * Draws a dashed line through the middle of the view, horizontal or vertical. The color, dash
 * length, gap, stroke width and orientation are read from styled attributes.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;

public class DividerView extends View {
	public static int ORIENTATION_HORIZONTAL = 0;
	public static int ORIENTATION_VERTICAL = 1;
	private int orientation;

	private Paint paint;

	public DividerView(Context context) {
		this(context, null);
	}

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.DividerView, 0, 0);

		try {
			// Indices are positions in R.styleable.DividerView. Defaults in pixels are gap 5, dash
			// 5 and stroke 3; the color defaults to black and the orientation to horizontal.
			int gap = ta.getDimensionPixelSize(2, 5);
			int lineWidth = ta.getDimensionPixelSize(1, 5);
			int strokeWidth = ta.getDimensionPixelSize(3, 3);
			int color = ta.getColor(0, Color.BLACK);
			orientation = ta.getInt(4, ORIENTATION_HORIZONTAL);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			// The pattern {lineWidth, gap} repeats along the line; with the defaults that is 5 px
			// drawn, then 5 px blank.
			paint.setPathEffect(new DashPathEffect(new float[] { lineWidth, gap }, 0));
		} finally {
			// In finally so the TypedArray is recycled even if reading an attribute throws.
			ta.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The line sits at half the height, or half the width, so the stroke is centered across
		// the view.
		if (orientation == ORIENTATION_HORIZONTAL){
			float startY = 0.5f*getHeight();
			canvas.drawLine(0, startY, getWidth(), startY, paint);
		} else {
			float startX = 0.5f*getWidth();
			canvas.drawLine(startX, 0, startX, getHeight(), paint);
		}
		
	}
	

}
