/*
 * Draws a circular progress ring: a full background circle with a red arc over it sweeping
 * progress/max of 360 degrees, where max is fixed at 100. setProgress redraws only when the value
 * actually changes.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;

/**
 * 环形进度视图
 * 
 */
public class ProgressWheelView extends View {

	private Paint paint;

	// 环形的宽
	private float barWidth;

	// 最大进度
	private int max;

	// 当前进度
	private int progress;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局参数
	 */
	public ProgressWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_3);
		max = 100;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int xpoint = getWidth() / 2;
		// The vertical centre reuses the horizontal one, so the ring sits width/2 from the top and
		// fits a square view.
		int ypoint = xpoint;
		// The radius is reduced by half the bar width so the stroke stays inside the view's width.
		int radius = (int) (xpoint - barWidth / 2);

		paint.setColor(getResources().getColor(R.color.item_pressed_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(barWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(xpoint, ypoint, radius, paint);

		paint.setStrokeWidth(barWidth);
		paint.setColor(getResources().getColor(R.color.color_red_e42c39));
		RectF oval = new RectF(xpoint - radius, ypoint - radius, xpoint
				+ radius, ypoint + radius);
		paint.setStyle(Paint.Style.STROKE);
		// The sweep starts at the 3 o'clock position and uses integer maths; for example, progress
		// 25 gives 25*360/100 = 90 degrees.
		canvas.drawArc(oval, 0, progress * 360 / max, false, paint);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// An unchanged value skips the redraw.
		if (this.progress != progress) {
			this.progress = progress;
			invalidate();
		}
	}

}
