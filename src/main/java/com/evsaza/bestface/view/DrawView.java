/*
 * Draws a gauge whose look depends on progress, which runs from 0 to 108, and on state. In onDraw,
 * progress sets the interpolated background color, the length of the bright arc, the pointer's
 * rotation and how many ticks are drawn at full opacity. startAnimation sets state and starts a
 * ValueAnimator. The DrawAnimationUpdateListener attached in the constructor receives its updates.
 * All sizes are fixed at construction, and centerX comes from the screen width, not the view
 * width.
 */
package com.evsaza.bestface.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.utils.device.DeviceInfo;

/**
 * 仪表盘样式的进度控件
 */
public class DrawView extends View {

	int progress; // 进度
	private int state = 0; // 当前状态

	private int centerX; // 中心点坐标

	private int bottomMargin; // 距离底部间距

	private int dialOffset; // 表盘半径

	private int arcStrokeWidth;
	
	private int arcStrokeWidthBack;
	
	private int longTickLength;
	
	private int shortTickLength;
	
	private int tickStrokeWidth;
	
	private int tickSpacing;
	
	private int pointerRadius;

	Paint paint;

	RectF arcRect; // 圆弧矩形范围

	/**
	 * Six color stops. The first five are 25 progress units apart, and the last band spans only 8
	 * units, from 100 to 108.
	 */
	private int[] colors = new int[] { -8923677, -8004243, -283369, -30912, -498365, -1686973 };
	ArgbEvaluator colorEvaluator = new ArgbEvaluator();
	private ValueAnimator animator;

	/**
	 * Delegates to the two-argument constructor, which creates the animator and paint and loads the dimensions.
	 */
	public DrawView(Context context) {
		this(context, null);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animator = new ValueAnimator();
		animator.setDuration(2000);
		animator.addUpdateListener(new DrawAnimationUpdateListener(this));
		initDimensions();
	}


	@Override
	protected void onDraw(Canvas canvas) {

		// Maps 100 units to 180 degrees. For example, progress 50 gives 90 and progress 108 gives
		// 194.
		int realSweepAngle = progress * 180 / 100;
		int sweepAngle = realSweepAngle > 215 ? 215 : realSweepAngle; // 限制最大值
		int bgColor = colors[0];

		int index = progress;

		// Each band blends two neighbouring stops by index / 25. For example, progress 60 gives
		// index 10 and fraction 0.4 between colors[2] and colors[3]. Progress above 108 matches no
		// branch and keeps colors[0].
		if (progress < 25) {
			bgColor = (Integer) colorEvaluator.evaluate((float) index / 25, colors[0], colors[1]);
		} else if (progress < 50) {
			index = progress - 25;
			bgColor = (Integer) colorEvaluator.evaluate((float) index / 25, colors[1], colors[2]);
		} else if (progress < 75) {
			index = progress - 50;
			bgColor = (Integer) colorEvaluator.evaluate((float) index / 25, colors[2], colors[3]);
		} else if (progress < 100) {
			index = progress - 75;
			bgColor = (Integer) colorEvaluator.evaluate((float) index / 25, colors[3], colors[4]);
		} else if (progress <= 108) {
			index = progress - 100;
			bgColor = (Integer) colorEvaluator.evaluate((float) index / 8, colors[4], colors[5]);
		}

		// State 0 shows the idle dial: the base color, a sweep of -15, and below, a single bright
		// tick.
		if (state == 0) {
			bgColor = colors[0];
			sweepAngle = -15;
		}
		int w = getWidth(); // 宽度
		int h = getHeight(); // 高度

		canvas.drawColor(bgColor); // 背景颜色

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(arcStrokeWidth);

		paint.setStyle(Paint.Style.STROKE);
		canvas.save();
		// 绘制圆环，扇形所在的矩形起止坐标是通过translate转化的
		canvas.translate(centerX, h - bottomMargin);

		// Angles are clockwise from the positive x axis. The bright arc starts at 162, 18 degrees
		// before the left end at 180, and ends at 180 + sweepAngle, where the pointer sits. With
		// sweep 90 it runs from 162 to 270.
		canvas.drawArc(arcRect, 162, sweepAngle + 18, false, paint);
		canvas.restore();

		paint.setStrokeWidth(arcStrokeWidthBack);
		// 153 of 255 is 60% opacity, so the remaining arc and the later ticks appear dimmed.
		paint.setAlpha(153);
		canvas.save();
		// 绘制圆环，扇形所在的矩形起止坐标是通过translate转化的
		canvas.translate(centerX, h - bottomMargin);

		// The dim arc runs from the pointer to 18 degrees past the right end. With sweep 90 it
		// starts at 270 and sweeps 108, ending at 378, which is the same as 18.
		canvas.drawArc(arcRect, sweepAngle + 180, 180 - sweepAngle + 18, false, paint);
		canvas.restore();

		paint.setStrokeWidth(tickStrokeWidth);
		paint.setAlpha(255);

		// Ticks start tickSpacing inside the dial radius and extend toward the center.
		int startX = centerX - dialOffset + tickSpacing;
		// Bright tick count. For example, progress 50 gives 50 * 12 / 100 + 2 = 8, and progress
		// 100 or 108 gives 14.
		int count = progress * 12 / 100 + 2;

		if (state == 0) {
			count = 1;
		}

		int i = 0;

		for (i = 0; i < count; i++) {
			canvas.save();
			// Tick i is rotated by (i - 1) * 15, so the 15 ticks go from -15 to 195 degrees.
			canvas.rotate((i - 1) * 15, centerX, h - bottomMargin);
			// 刻度
			if ((i + 2) % 3 == 0) {
				canvas.drawLine(startX, h - bottomMargin, startX + longTickLength, h - bottomMargin, paint);
			} else {
				canvas.drawLine(startX, h - bottomMargin, startX + shortTickLength, h - bottomMargin, paint);
			}
			canvas.restore();
		}

		paint.setAlpha(153);

		// Continues from where the bright loop stopped, so the two loops together always draw 15
		// ticks.
		for (; i < 15; i++) {
			canvas.save();
			canvas.rotate((i - 1) * 15, centerX, h - bottomMargin);
			// 刻度
			if ((i + 2) % 3 == 0) {
				canvas.drawLine(startX, h - bottomMargin, startX + longTickLength, h - bottomMargin, paint);
			} else {
				canvas.drawLine(startX, h - bottomMargin, startX + shortTickLength, h - bottomMargin, paint);
			}
			canvas.restore();
		}

		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		canvas.save();
		if (state == 0) {
		}
		// 旋转绘制指针
		canvas.rotate(sweepAngle, centerX, h - bottomMargin);
		canvas.drawCircle(centerX - dialOffset, h - bottomMargin, pointerRadius, paint);
		canvas.restore();
	}

	/**
	 * 开始动画
	 * 
	 * @param showprogress
	 *            显示的进度
	 * @param startdelay
	 *            未使用
	 * @param showtype
	 *            显示类型，0：只显示零点，1：动画到showprogress，其他：动画到108
	 */
	public void startAnimation(int showprogress, int startdelay, int showtype) {
		if (animator != null) {
			// Cancelling first keeps updates from an earlier run from overwriting the new
			// progress.
			animator.cancel();
		}
		state = showtype;
		if (showtype == 0) {
			this.progress = 0;
			invalidate();
		} else {
			if (state == 1) {
				animator.setIntValues(0, showprogress);
			} else {
				animator.setIntValues(0, 108);
			}
			// 20 ms per unit of showprogress, so 80 gives 1600 ms. It also applies when animating
			// to 108.
			animator.setDuration(20 * showprogress);
			animator.start();
		}

	}

	private void initDimensions() {
		centerX = DeviceInfo.getScreenWidth(getContext()) / 2;
		 bottomMargin = 
				 getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_25) + getResources()
				 .getDimensionPixelSize(R.dimen.common_sw320dp_of_32); // 距离底部间距
		 dialOffset = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_110); // 表盘半径
		 arcStrokeWidth = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2);
		 arcStrokeWidthBack = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_1);
		 tickStrokeWidth = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2);
		 longTickLength = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_20);
		 shortTickLength = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_8);
		 tickSpacing = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_6);
		 pointerRadius = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_4);
		 paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		 paint.setStrokeWidth(arcStrokeWidth);
		 paint.setColor(0xffFFFFFF);
		 paint.setStyle(Paint.Style.STROKE);// 绘制空心圆或 空心矩形
		 // Centered on the origin; onDraw translates the canvas to (centerX, h - bottomMargin)
		 // before drawing arcs with it.
		 arcRect = new RectF(-dialOffset, -dialOffset, dialOffset, dialOffset);
	}

}
