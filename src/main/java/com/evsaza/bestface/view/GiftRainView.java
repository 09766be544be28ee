package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gifts (coins) falling over the chat screen. start lets the images rain, wrapping each gift to
 * the top when it leaves the bottom; update ends the rain: the gifts then fall out and the view
 * hides itself when the last one is gone. GiftRainUpdateListener moves the gifts every frame.
 */
public class GiftRainView extends View {

	/** One falling image; positions in px, speeds in px per second. */
	static class Gift {
		Bitmap bitmap;
		float x;
		float y;
		float speedX;
		float speedY;
		float width;
		float height;
	}

	private static final int GIFT_COUNT = 24;

	final List<Gift> gifts = new ArrayList<Gift>();
	long lastUpdateTime;
	boolean stopped;

	private final List<Bitmap> images = new ArrayList<Bitmap>();
	private final Random random = new Random();
	private ValueAnimator animator;

	public GiftRainView(Context context) {
		super(context);
	}

	public GiftRainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftRainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The drawables the gifts are drawn with, picked at random per gift. */
	public void setImages(int... resIds) {
		images.clear();
		for (int resId : resIds) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			if (bitmap != null) {
				images.add(bitmap);
			}
		}
	}

	/** Starts the rain from above the top edge. */
	public void start() {
		stopped = false;
		setVisibility(VISIBLE);
		gifts.clear();
		float density = getResources().getDisplayMetrics().density;
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		for (int i = 0; i < GIFT_COUNT && !images.isEmpty(); i++) {
			Gift gift = new Gift();
			gift.bitmap = images.get(random.nextInt(images.size()));
			gift.width = gift.bitmap.getWidth();
			gift.height = gift.bitmap.getHeight();
			gift.x = random.nextFloat() * Math.max(1, width - gift.width);
			gift.y = -gift.height - random.nextFloat() * height;
			gift.speedY = (300 + random.nextInt(300)) * density;
			gift.speedX = (random.nextFloat() - 0.5f) * 40 * density;
			gifts.add(gift);
		}
		if (animator != null) {
			animator.cancel();
		}
		lastUpdateTime = System.currentTimeMillis();
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new GiftRainUpdateListener(this));
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (stopped && gifts.isEmpty()) {
					animation.cancel();
					setVisibility(GONE);
				}
			}
		});
		animator.start();
	}

	/** Ends the rain: no gift returns to the top any more. */
	public void update() {
		stopped = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			animator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < gifts.size(); i++) {
			Gift gift = gifts.get(i);
			canvas.drawBitmap(gift.bitmap, gift.x, gift.y, null);
		}
	}
}
