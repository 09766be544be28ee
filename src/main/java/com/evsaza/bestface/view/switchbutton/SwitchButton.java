package com.evsaza.bestface.view.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb that slides to the right when checked.
 * A tap toggles it; listeners are CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

	private static final int ON_COLOR = 0xff4cd864;
	private static final int OFF_COLOR = 0xffe3e3e3;
	private static final int THUMB_COLOR = 0xffffffff;
	private static final long ANIMATION_DURATION = 200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final float density;
	/** Thumb position, 0 at the left (off) to 1 at the right (on). */
	private float progress;
	private ValueAnimator animator;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = getResources().getDisplayMetrics().density;
		setClickable(true);
		setBackgroundDrawable(null);
		setButtonDrawable(null);
		progress = isChecked() ? 1 : 0;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (!changed) {
			return;
		}
		float target = checked ? 1 : 0;
		if (animator != null) {
			animator.cancel();
		}
		if (getWindowToken() == null) {
			progress = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		float radius = track.height() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(OFF_COLOR, ON_COLOR, progress));
		if (!isEnabled()) {
			paint.setAlpha(128);
		}
		canvas.drawRoundRect(track, radius, radius, paint);
		float inset = 2 * density;
		float thumbRadius = radius - inset;
		float cx = track.left + radius + (track.width() - 2 * radius) * progress;
		paint.setColor(THUMB_COLOR);
		canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
	}

	private static int blend(int from, int to, float fraction) {
		int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
		int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
		int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
		int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
