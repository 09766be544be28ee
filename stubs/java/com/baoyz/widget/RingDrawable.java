/*
 * Stand-in for the ring-style RefreshDrawable of baoyz PullRefreshLayout (obfuscated in the app as
 * com.baoyz.widget.o), which Maven Central does not serve. Written from the app's callers.
 */
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.TypedValue;

/**
 * A ring in the middle of the uncovered area that closes as the pull grows and spins while
 * refreshing.
 */
public class RingDrawable extends RefreshDrawable implements Runnable {

	private static final int FRAME_DELAY = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private final float radius;
	private int[] colors = { 0xffcc0000 };
	private float percent;
	private int offset;
	private boolean running;
	private long startTime;

	public RingDrawable(Context context, PullRefreshLayout layout) {
		super(context, layout);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 4f);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void setPercent(float percent) {
		this.percent = percent;
		invalidateSelf();
	}

	@Override
	public void setColorSchemeColors(int[] colorSchemeColors) {
		if (colorSchemeColors != null && colorSchemeColors.length > 0) {
			colors = colorSchemeColors;
			invalidateSelf();
		}
	}

	@Override
	public void offsetTopAndBottom(int offset) {
		this.offset += offset;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (percent <= 0 && !running) {
			return;
		}
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.top + Math.min(offset, bounds.height()) / 2f;
		ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (running) {
			long elapsed = SystemClock.uptimeMillis() - startTime;
			paint.setColor(colors[(int) (elapsed / 1000) % colors.length]);
			canvas.drawArc(ring, (elapsed % 1000) * 0.36f, 300f, false, paint);
		} else {
			paint.setColor(colors[0]);
			canvas.drawArc(ring, -90f, 360f * percent, false, paint);
		}
	}

	@Override
	public void start() {
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
		}
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(this);
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (running) {
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
		}
	}
}
