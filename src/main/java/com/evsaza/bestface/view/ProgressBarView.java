/*
 * Rounded progress bar drawn by hand as a border stroke, an inner fill and a progress shape as
 * wide as progressRatio of the view width. setProgress clamps the value to maxCount and derives
 * progressRatio from it. setLevel builds a colour animator over the first level+1 colours and a
 * float animator from 0 to progressRatio, then plays both together for level times
 * ANIMATION_DURATION. Because setLevel reads progressRatio when it builds its animator, setMax and
 * then setProgress should be called before it.
 */
package com.evsaza.bestface.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义进度条
 * 
 */
public class ProgressBarView extends View {

	/**
	 * 默认进度条持续时间
	 */
	public static int ANIMATION_DURATION = 500;

	// 最大数量
	private float maxCount = 100;

	// 当前值
	private float progress;

	// 画笔
	private Paint paint;

	// 裁剪路径
	private Path path;

	// 画框
	private RectF rect;

	// 半径
	private float radius;

	// 边框颜色
	private int borderColor = 0xfff0f0f0;

	// 内部颜色
	private int innerColor = 0xfff0f0f0;

	// 进度颜色
	int progressColor = 0xff00ff00;

	// 进度条渐变颜色取值
	private int[] colors = new int[] { 0xfff76b5c, 0xffea7e60, 0xfff2974e,
			0xffeac039, 0xff7fce25, 0xff1db3f5 };

	// 进度条分为组数
	int segmentCount = 1;

	// 外框线宽度
	private int outsideLineWidth;

	// 颜色动画渐变
	private ValueAnimator colorAnimator;

	// 进度渐变
	private ValueAnimator progressAnimator;

	// 当前进度占总进度百分比
	float progressRatio;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 */
	public ProgressBarView(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局参数
	 */
	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局参数
	 * @param defStyle
	 *            默认样式
	 */
	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		rect = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		path = new Path();
		// Forces software rendering; clipPath was not supported on hardware-accelerated canvases
		// before API 18.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置进度条颜色
	 * 
	 * @param borderColor
	 *            外框线颜色
	 * @param innerColor
	 *            内部背景颜色
	 * @param progressColor
	 *            进度条颜色
	 */
	public void setColors(int borderColor, int innerColor, int progressColor) {
		this.borderColor = borderColor;
		this.innerColor = innerColor;
		// Only stored; the colours show on the next draw.
		this.progressColor = progressColor;
	}

	/**
	 * 设置外框线的宽度
	 * 
	 * @param outsideLineWidth
	 *            外框线的宽度
	 */
	public void setoutsideLineWidth(int outsideLineWidth) {
		this.outsideLineWidth = outsideLineWidth;
	}

	/**
	 * 设置进度的级别(对应颜色渐变)
	 * 
	 * @param level
	 *            进度的级别
	 */
	public void setLevel(int level) {
		// Level 0 returns before any animator is built, so nothing plays.
		switch (level) {
		case 0:
			return;
		case 1:
			setProgressColorAnimator(colors[0], colors[1]);
			break;
		case 2:
			setProgressColorAnimator(colors[0], colors[1], colors[2]);
			break;
		case 3:
			setProgressColorAnimator(colors[0], colors[1], colors[2], colors[3]);
			break;
		case 4:
			setProgressColorAnimator(colors[0], colors[1], colors[2], colors[3], colors[4]);
			break;
		case 5:
			setProgressColorAnimator(colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]);
			break;
		}
		// The bar grows from empty up to the ratio set by the last setProgress.
		setPorgressAnimator(0, progressRatio);
		// For example, level 2 runs for 2 * 500 = 1000 ms with the default duration.
		playAnimation(level * ANIMATION_DURATION);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 外框线
		radius = getMeasuredHeight() / 2f - outsideLineWidth / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outsideLineWidth);
		paint.setColor(borderColor);

		float left = outsideLineWidth / 2f;
		float top = outsideLineWidth / 2f;
		float right = getMeasuredWidth() - outsideLineWidth / 2f;
		float bottom = getMeasuredHeight() - outsideLineWidth / 2f;

		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 内部
		radius = getMeasuredHeight() / 2f - outsideLineWidth;

		// The fill is inset by the full stroke width so it sits just inside the border.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerColor);

		left = outsideLineWidth;
		top = outsideLineWidth;
		right = getMeasuredWidth() - outsideLineWidth;
		bottom = getMeasuredHeight() - outsideLineWidth;

		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 进度
		radius = getMeasuredHeight() / 2f;

		paint.setColor(progressColor);

		// Once the bar is narrower than its height, a rounded rectangle can no longer hold two
		// full end caps, so a circle clipped to the left end cap is drawn instead.
		if (getMeasuredWidth() * progressRatio < radius * 2) {
			path.reset();
			canvas.clipPath(path);
			path.addCircle(getMeasuredHeight() / 2, getMeasuredHeight() / 2,
					getMeasuredHeight() / 2, Path.Direction.CCW);
			// REPLACE makes the left end-cap circle the only clip region.
			canvas.clipPath(path, Region.Op.REPLACE);

			// The circle's right edge sits at width*ratio. For example, height 20, width 200 and
			// ratio 0.05 put the centre at x 0, so only a thin crescent shows inside the clip.
			canvas.drawCircle(getMeasuredWidth() * progressRatio - radius,
					getMeasuredHeight() / 2, radius, paint);
		} else {
			left = 0;
			top = 0;
			right = getMeasuredWidth() * progressRatio;
			bottom = getMeasuredHeight();

			rect.set(left, top, right, bottom);
			// Full-height rounded rectangle from 0 to width*ratio; for example, ratio 0.5 on a
			// 200px bar gives a right edge of 100.
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}

	/**
	 * 设置当前进度的最大值
	 * 
	 * @param max
	 *            最大值
	 */
	public void setMax(int max) {
		// progressRatio is recomputed only in setProgress, so set the maximum before the progress.
		this.maxCount = max;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public void setProgress(float progress) {
		// Only the upper bound is clamped. For example, with max 100 a value of 150 becomes 100
		// and gives ratio 1; with max 200 a value of 50 gives 0.25.
		this.progress = progress > maxCount ? maxCount : progress;
		this.progressRatio = this.progress / maxCount;
		invalidate();
	}

	/**
	 * 返回当前的最大值
	 * 
	 * @return 当前最大值
	 */
	public float getMaxCount() {
		return maxCount;
	}

	/**
	 * 返回当前的进度值
	 * 
	 * @return 当前的进度值
	 */
	public float getCurrentCount() {
		return progress;
	}

	/**
	 * 设置进度颜色动画渐变
	 * 
	 * @param values
	 *            渐变颜色参数
	 */
	private void setProgressColorAnimator(Object... values) {
		colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
		colorAnimator.addUpdateListener(new ProgressBarIntUpdateListener(this));
	}

	/**
	 * 设置进度条宽度渐变
	 * 
	 * @param values
	 *            渐变宽度参数
	 */
	private void setPorgressAnimator(float... values) {
		progressAnimator = ValueAnimator.ofFloat(values);
		progressAnimator.addUpdateListener(new ProgressBarFloatUpdateListener(
				this));
	}

	/**
	 * 播放进度条动画
	 * 
	 * @param duration
	 *            持续时间
	 */
	private void playAnimation(long duration) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(progressAnimator).with(colorAnimator);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the spec sizes whatever their mode, so wrap_content receives all the space the
		// parent offers.
		setMeasuredDimension(widthSize, heightSize);
	}

}
