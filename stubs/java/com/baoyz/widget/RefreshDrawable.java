/*
 * Stand-in for com.baoyz.widget.RefreshDrawable (baoyz PullRefreshLayout, not served by Maven
 * Central). Written from the app's callers.
 */
package com.baoyz.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Indicator drawn by a PullRefreshLayout above its content: setPercent follows the pull (0 to 1),
 * start and stop run the refreshing animation, offsetTopAndBottom follows the content.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

	private final Context context;

	public RefreshDrawable(Context context, PullRefreshLayout layout) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void setPercent(float percent);

	public abstract void setColorSchemeColors(int[] colorSchemeColors);

	public abstract void offsetTopAndBottom(int offset);

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
