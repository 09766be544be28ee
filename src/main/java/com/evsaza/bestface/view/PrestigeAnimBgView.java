/*
 * Plays a colour fade on a vertical two-colour gradient. setLevel builds two ArgbEvaluator
 * animators, one over the first level+1 entries of headColors and one over the same entries of
 * endColors, and runs them together for level times ProgressBarView.ANIMATION_DURATION. onDraw
 * paints a top-to-bottom GradientDrawable from the start and end colours held in colors, sized to
 * the bounds set in onMeasure, so a measure pass must come before the first draw. The animators
 * report through separate update listener classes that receive this view.
 */
package com.evsaza.bestface.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声望等级动画渐变View
 * 
 */
public class PrestigeAnimBgView extends View {
	// 头部偏移量动画渐变起止颜色组
	private int[] headColors = new int[] { 0xffea3123, 0xfff44242,
			0xffff6920, 0xffea9c2b, 0xff3ca520, 0xff1782e5 };
	/**
	 * Entry i pairs with headColors entry i; both hold six colours, so levels up to 5 stay within
	 * range.
	 */
	private int[] endColors = new int[] { 0xfff76b5c, 0xffea7e60,
			0xfff2974e, 0xffeac039, 0xff7fce25, 0xff1db3f5 };
	// 头部动画渐变
	private ValueAnimator headAnimator;
	// 尾变动画渐变
	private ValueAnimator endAnimator;

	// 动画变量交替器
	ArgbEvaluator evaluator = new ArgbEvaluator();
	// 渐变区域布局View
	View backgroundView;
	// 渐变Drawable
	GradientDrawable gradientDrawable;
	// 渐变的颜色
	ColorPair colors;
	// 裁剪框
	private Rect bounds;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 */
	public PrestigeAnimBgView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局属性
	 */
	public PrestigeAnimBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Android上下文
	 * @param attrs
	 *            布局属性
	 * @param defStyle
	 *            设置的风格
	 */
	public PrestigeAnimBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化View控件
	 */
	private void initViews() {
		// backgroundView is created here but never added as a child in this class.
		backgroundView = new View(getContext());
		colors = new ColorPair();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A new drawable is built on every draw, so any change to colors shows on the next
		// invalidate.
		gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colors.getStartColor(), colors.getEndColor() });
		gradientDrawable.setBounds(bounds);
		gradientDrawable.draw(canvas);
		// The same drawable is also handed to backgroundView as its background.
		backgroundView.setBackgroundDrawable(gradientDrawable);
	}

	/**
	 * 按等级设置渐变颜色并播放动画
	 * 
	 * @param level
	 *            等级
	 */
	public void setLevel(int level) {
		// Level 0 returns before any animator is built or played. Level n fades through colours 0
		// to n; for example, level 3 uses four colours per animator and runs for 3 * 500 = 1500 ms
		// with the default duration.
		switch (level) {
		case 0:
			return;
		case 1:
			setHeadAnimator(headColors[0], headColors[1]);
			setEndAnimator(endColors[0], endColors[1]);
			break;
		case 2:
			setHeadAnimator(headColors[0], headColors[1], headColors[2]);
			setEndAnimator(endColors[0], endColors[1], endColors[2]);
			break;
		case 3:
			setHeadAnimator(headColors[0], headColors[1], headColors[2], headColors[3]);
			setEndAnimator(endColors[0], endColors[1], endColors[2], endColors[3]);
			break;
		case 4:
			setHeadAnimator(headColors[0], headColors[1], headColors[2], headColors[3], headColors[4]);
			setEndAnimator(endColors[0], endColors[1], endColors[2], endColors[3], endColors[4]);
			break;
		case 5:
			setHeadAnimator(headColors[0], headColors[1], headColors[2], headColors[3], headColors[4], headColors[5]);
			setEndAnimator(endColors[0], endColors[1], endColors[2], endColors[3], endColors[4], endColors[5]);
			break;
		}
		// 播放动画持续的时间以等级*动画持续时间
		playAnimation(level * ProgressBarView.ANIMATION_DURATION);
	}

	/**
	 * 设置头部偏移量动画参数
	 * 
	 * @param values
	 *            动画Int参数值
	 */
	private void setHeadAnimator(Object... values) {
		// A fresh animator with a fresh evaluator is built on each call and replaces the previous
		// field value.
		headAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
		headAnimator.addUpdateListener(new PrestigeAnimUpdateListener(this));
	}

	/**
	 * 设置尾部偏移量动画参数
	 * 
	 * @param values
	 *            动画Int参数值
	 */
	private void setEndAnimator(Object... values) {
		endAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
		endAnimator.addUpdateListener(new PrestigeAnimBgUpdateListener(this));
	}

	/**
	 * 播放动画
	 * 
	 * @param duration
	 *            动画的持续时间
	 */
	private void playAnimation(long duration) {
		AnimatorSet animatorSet = new AnimatorSet();
		// play().with() starts both animators together, and the set's duration applies to each, so
		// the head and end fades stay in step.
		animatorSet.play(headAnimator).with(endAnimator);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	/**
	 * 定义渐变颜色对
	 * 
	 */
	class ColorPair {

		// 起始颜色值
		private int startColor;

		// 结束颜色值
		private int endColor;

		/**
		 * 构造器
		 */
		public ColorPair() {

		}

		/**
		 * 获取起始颜色
		 * 
		 * @return
		 */
		public int getStartColor() {
			return startColor;
		}

		/**
		 * 设置起始颜色
		 * 
		 * @param startColor
		 */
		public void setStartColor(int startColor) {
			this.startColor = startColor;
		}

		/**
		 * 获取结束颜色
		 * 
		 * @return
		 */
		public int getEndColor() {
			return endColor;
		}

		/**
		 * 设置结束颜色
		 * 
		 * @param endColor
		 */
		public void setEndColor(int endColor) {
			this.endColor = endColor;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// onDraw uses these bounds, covering the view from 0,0 to its measured width and height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
}
