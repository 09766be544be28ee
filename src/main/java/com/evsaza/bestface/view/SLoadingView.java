/*
 * Draws an animated loading indicator: a static grey ring, grey path segments loaded from a raw
 * SVG resource, and a red arc that grows and then shrinks around the ring. A looping ValueAnimator
 * writes progress from 0 to 1 every 1340 ms, and each update redraws the view. Bounds and paths
 * are rebuilt whenever the size changes. The animator starts when the view is attached or becomes
 * visible, and it stops when the view is hidden or detached.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.SvgPathLoader;
import com.evsaza.bestface.order.SvgPathLoader.PathSegment;

import java.util.ArrayList;
import java.util.List;

public class SLoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

	private RectF arcBounds;
	private float progress;
	private ValueAnimator animator;
	private Paint paint;
	private int strokeWidth;
	private int screenWidth;
	/**
	 * Replaced on every size change; empty until the first layout, so onDraw then draws only the
	 * arcs.
	 */
	private List<PathSegment> pathSegments = new ArrayList<PathSegment>();

	public SLoadingView(Context context) {
		super(context);
		init();
	}

	public SLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public SLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		arcBounds = new RectF();
		paint = new Paint();
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// Example: 1.3 on a 1080-pixel-wide screen gives 1.3 / 320 × 1080 + 0.5 = 4.89, truncated
		// to 4 pixels.
		strokeWidth = dpToPx(1.3f);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
	}

	private void stopAnimation() {
		// Acts only on a started animator, including one still in its start delay. An idle one
		// is left in place and replaced by startAnimation.
		if (animator != null && animator.isStarted()) {
			animator.cancel();
			animator.end();
			animator = null;
		}
	}

	/**
	 * Always discards any earlier animator first, so only one animator ever updates progress.
	 */
	private void startAnimation() {
		if (animator != null) {
			animator.cancel();
			animator.end();
			animator = null;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new EaseInOutCubicInterpolator());
		animator.setDuration(1340);
		animator.setStartDelay(200);
		animator.addUpdateListener(this);
		animator.start();
	}

	/**
	 * Inset by padding plus the stroke width so the round-capped stroke isn't clipped at the
	 * edges.
	 */
	private void updateBounds(int w, int h) {
		arcBounds = new RectF(getPaddingLeft() + strokeWidth, getPaddingTop()
				+ strokeWidth, w - getPaddingRight() - strokeWidth, h
				- getPaddingBottom() - strokeWidth);
	}

	/**
	 * Uses the application context and a fresh paint; the segments are scaled to the new width and
	 * height.
	 */
	private void loadPaths(int w, int h) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		SvgPathLoader loader = new SvgPathLoader(paint);
		loader.load(LPApplicationLike.getContext(), R.raw.s_loading);
		pathSegments = loader.buildSegments(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBounds(w, h);
		loadPaths(w, h);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(0xffcbcbcb);
		// A 360° sweep draws the full grey ring under the red arc.
		canvas.drawArc(arcBounds, 360, 360, false, paint);

		for (int i = 0; i < pathSegments.size(); i++) {
			PathSegment segment = pathSegments.get(i);
			// Each path is refilled with its whole measured length every frame before it is drawn
			// in grey.
			segment.path.reset();
			segment.measure.getSegment(0f, segment.length, segment.path, true);
			// The zero-length relative line adds one more operation to the path so it still shows
			// on hardware-accelerated canvases of older platform releases.
			segment.path.rLineTo(0, 0);
			canvas.drawPath(segment.path, paint);
		}

		paint.setColor(0xffe85352);
		float startAngle, sweepAngle;
		// In the first half the head grows from the top (270°): at progress 0.25 the sweep is
		// 180°. In the second half the tail chases the head: at 0.75 the start is 450° (the
		// bottom) and the sweep is 180°, shrinking to 0 at 1.
		if (progress < 0.5f) {
			startAngle = 270f;
		} else {
			startAngle = 270f + (progress - 0.5f) * 360 * 2;
		}
		if (progress < 0.5f) {
			sweepAngle = progress * 360 * 2;
		} else {
			sweepAngle = 360f - (progress - 0.5f) * 360 * 2;
		}
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			stopAnimation();
		} else {
			startAnimation();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == View.VISIBLE) {
			startAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		progress = (Float) animation.getAnimatedValue();
		invalidate();
	}

	/**
	 * Eases each half of the cycle separately into output ranges 0–0.5 and 0.5–1. Speed drops to
	 * near zero at progress 0, 0.5 and 1, so the full ring lingers. Example: input 0.125 gives
	 * cubicEase(0.25) × 0.5 = 0.03125.
	 */
	public class EaseInOutCubicInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float input) {
			return input < 0.5f ? cubicEase(input * 2f) * 0.5f : cubicEase((input - 0.5f) * 2) * 0.5f + 0.5f;
		}

		/**
		 * Standard in-out cubic on 0–1. Example: input 0.5 doubles to x = 1, takes the second
		 * branch, and returns 0.5 × ((1 − 2)³ + 2) = 0.5.
		 */
		private float cubicEase(float input) {
			float x = input * 2f;
			if (x < 1)
				return 0.5f * x * x * x;
			else {
				x -= 2;
				return 0.5f * (x * x * x + 2);
			}
		}

	}
	
	private int dpToPx(float dpVal) {
		return (int) (dpVal / 320 * screenWidth + 0.5f);
	}
}
