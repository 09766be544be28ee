/*
 * Stand-in for the material-style RefreshDrawable of baoyz PullRefreshLayout (obfuscated in the
 * app as com.baoyz.widget.n), which Maven Central does not serve. Written from the app's callers.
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
 * A white disc sliding down with the content, holding an arc in the scheme colour: the arc grows
 * with the pull and spins, changing colour each turn, while refreshing.
 */
public class MaterialDrawable extends RefreshDrawable implements Runnable {

	private static final int FRAME_DELAY = 16;

	private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final float diameter;
	private int[] colors = { 0xffcc0000 };
	private float percent;
	private int offset;
	private boolean running;
	private long startTime;

	public MaterialDrawable(Context context, PullRefreshLayout layout) {
		super(context, layout);
		diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		discPaint.setColor(0xffffffff);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStrokeWidth(diameter / 13f);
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
		float radius = diameter / 2f;
		float cx = bounds.exactCenterX();
		// The disc travels from above the top edge down to the middle of the refresh area.
		float cy = bounds.top - radius + Math.min(offset, bounds.height()) * (bounds.height() / 2f + radius)
				/ Math.max(1, bounds.height());
		canvas.drawCircle(cx, cy, radius, discPaint);
		float inset = radius * 0.45f;
		arcBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
		float start;
		float sweep;
		if (running) {
			long elapsed = SystemClock.uptimeMillis() - startTime;
			float turn = (elapsed % 1332) / 1332f;
			start = turn * 360f;
			sweep = 40f + 230f * (float) Math.abs(Math.sin(turn * Math.PI));
			arcPaint.setColor(colors[(int) (elapsed / 1332) % colors.length]);
		} else {
			start = -90f + percent * 180f;
			sweep = percent * 270f;
			arcPaint.setColor(colors[0]);
		}
		canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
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
