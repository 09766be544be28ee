package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;

/**
 * Draws a pie-style progress indicator: a filled sector that sweeps 3.6° per percent from a chosen
 * start angle, inside a stroked ring, both in the same translucent grey. Sizes come from
 * onSizeChanged, so setPercent and setStartAngle only store values and request a redraw.
 */
public class SectorProgressView extends View {
	private float percent;
	private RectF oval;
	private Paint paint ;
	private Paint circlePaint;
	private float start;
	private int mStrokeColor = 0x66CCCCCC;
	private int mCircleColor;
	private float strokeWidth;
	
	public SectorProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Both the ring's stroke and the gap between ring and sector are derived from this
		// dimension.
		strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dp_750_3);
        paint = new Paint(); 
        paint.setColor(mStrokeColor);
        paint.setAntiAlias(true);
        
        mCircleColor = mStrokeColor;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(mCircleColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float vHorizontalPadding = getPaddingLeft() + getPaddingRight();
		float vVerticalPadding = getPaddingBottom() + getPaddingTop();
		// Example: w = h = 100, no padding, stroke 3 gives an oval from 6 to 94, which leaves a
		// gap of two strokes inside the ring.
		float left = getPaddingLeft() + 2 * strokeWidth;
		float top = getPaddingTop() + 2 * strokeWidth;
		float right = w - vHorizontalPadding + getPaddingLeft() - 2 * strokeWidth;
		float bottom  = h - vVerticalPadding + getPaddingTop() - 2 * strokeWidth;
		oval = new RectF(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        
        // Filled sector for the current percentage
		if (percent > 0) {
			// A percent of 100 sweeps 3.6 × 100 = 360°, the whole circle; 0 or below draws no
			// sector.
			canvas.drawArc(oval, start, 3.6f * percent, true, paint);
		}
        
		// Outer ring
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - strokeWidth/2, circlePaint);
        
	}
	
	public void setStartAngle(float start) {
		// Adds 270 so 0 means the top: for example 90 becomes 360°, pointing right.
		this.start = 270 + start;
		invalidate();
		requestLayout();
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
		requestLayout();
	}
	

}
