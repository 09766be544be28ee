/*
 * A view pager that can turn off swiping, optionally cross-fades pages, and scales and shifts the
 * incoming page while scrolling. onPageScrolled works out the scroll direction from the page that
 * was current when the scroll began. It fetches the two page views from fragments registered by
 * position with addFragment, then applies the fade and the transform. Once the offset reaches
 * zero, it clears hardware layers and returns to idle. Positions with no registered fragment give
 * null views and are left alone.
 */
package com.evsaza.bestface.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SwipeFadeViewPager extends ViewPager {

	/** True if swiping between pages of the ViewPager is enabled. */
	private boolean swipeEnabled = true;

	/** True if fading between pages of the ViewPager is enabled. */
	private boolean fadeEnabled = false;

	/**
	 * Maps position to fragment. Page views are looked up here rather than from the adapter, so
	 * each page that should animate must be added.
	 */
	private HashMap<Integer, Fragment> fragments = new LinkedHashMap<Integer, Fragment>();

	private ScrollDirection scrollState;

	/**
	 * The page that was current when the latest scroll began; it is compared with the scroll
	 * position to tell the direction.
	 */
	private int lastSelectedPage;

	/**
	 * Layer types exist only from API 11, so on older platforms layer changes are skipped.
	 */
	private static final boolean hasLayerTypeSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Zero means no lower limit on scale until setMinScaleFactor sets one.
	 */
	private float minScale = 0.0f;
	private float scaleFactor;
	private float offsetX;

	public SwipeFadeViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Lets the scaled and translated next page draw beyond its own bounds.
		setClipChildren(false);
	}

	private enum ScrollDirection {
		IDLE, GOING_LEFT, GOING_RIGHT;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// With swiping off, touches are never intercepted, so dragging does not scroll the pager,
		// while child views still receive the touches.
		if (this.swipeEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	/**
	 * Handles the traversal between two pages.
	 * 
	 * @param currentView
	 *            the current view
	 * @param nextView
	 *            the next view
	 * @param positionOffset
	 *            the positionOffset
	 * @param positionOffsetPixels
	 *            the positionOffsetPixels
	 */
	protected void transformPage(final View currentView, View nextView, final float positionOffset,
			final int positionOffsetPixels) {
		// No transform is applied while the pager is idle.
		if (this.scrollState == ScrollDirection.IDLE) {
			return;
		}

		if (nextView != null) {
			setPageLayerType(nextView, true);
			// Scale grows from 0.5 at offset 0 to 1.0 at offset 1. For example, offset 0.4 gives
			// 0.7, and any value below minScale is raised to minScale.
			scaleFactor = 0.5f * positionOffset + 0.5f;
			// Moves the next page left by one page plus margin, then back by the scrolled pixels,
			// which keeps it fixed at the viewport's left edge. For example, width 1080, margin 0
			// and 432 px scrolled give -648.
			offsetX = (-getWidth() - getPageMargin()) + positionOffsetPixels;
			if (scaleFactor < minScale) {
				com.nineoldandroids.view.ViewHelper.setScaleX(nextView, minScale);
				com.nineoldandroids.view.ViewHelper.setScaleY(nextView, minScale);
			} else {
				com.nineoldandroids.view.ViewHelper.setScaleX(nextView, scaleFactor);
				com.nineoldandroids.view.ViewHelper.setScaleY(nextView, scaleFactor);
			}
			com.nineoldandroids.view.ViewHelper.setTranslationX(nextView, offsetX);
		}
		if (currentView != null) {
			// Draws the current page above the next one, so the next page is revealed as the
			// current page slides away.
			currentView.bringToFront();
		}

		for (int i = 0; i < getChildCount(); i++) {
			Object tag = getChildAt(i).getTag();
			if (tag != null) {
				continue;
			}
		}
	}

	@TargetApi(11)
	private void setPageLayerType(final View page, final boolean hasLayer) {
		if (hasLayerTypeSupport) {
			final int layerType = hasLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
			// Changes the layer type only when it differs, to avoid rebuilding layers needlessly.
			if (layerType != page.getLayerType()) {
				page.setLayerType(layerType, null);
			}
		}
	}

	public void setFadeEnabled(final boolean enabled) {
		this.fadeEnabled = enabled;
	}

	@TargetApi(11)
	private void resetLayerTypes() {
		if (hasLayerTypeSupport) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child.getLayerType() != View.LAYER_TYPE_NONE) {
					child.setLayerType(View.LAYER_TYPE_NONE, null);
				}
			}
		}
	}

	/**
	 * Handles the fading between two pages.
	 * 
	 * @param currentView
	 *            the current view
	 * @param nextView
	 *            the next view
	 * @param positionOffset
	 *            the positionOffset
	 */
	protected void fadePages(final View currentView, final View nextView, final float positionOffset) {
		if (currentView != null) {
			// At offset 0.25, the current page is 0.75 opaque and the next page is 0.25 opaque.
			com.nineoldandroids.view.ViewHelper.setAlpha(currentView, (1f - positionOffset));
		}
		if (nextView != null) {
			com.nineoldandroids.view.ViewHelper.setAlpha(nextView, positionOffset);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// A scroll is starting. If the position equals the current item, the next page is coming
		// in (GOING_RIGHT); otherwise the previous page is coming in from the left.
		if (this.scrollState == ScrollDirection.IDLE && positionOffset > 0) {
			this.lastSelectedPage = getCurrentItem();
			this.scrollState = position == this.lastSelectedPage ? ScrollDirection.GOING_RIGHT
					: ScrollDirection.GOING_LEFT;
		}

		final boolean currentPage = position == this.lastSelectedPage;
		// Flips the direction when the scroll crosses back over the starting page.
		if (this.scrollState == ScrollDirection.GOING_RIGHT && !currentPage) {
			this.scrollState = ScrollDirection.GOING_LEFT;
		} else if (this.scrollState == ScrollDirection.GOING_LEFT && currentPage) {
			this.scrollState = ScrollDirection.GOING_RIGHT;
		}

		// Offsets under 0.0001 are treated as zero, so a page that settles ends the scroll
		// cleanly.
		final float effectiveOffset = isNearZero(positionOffset) ? 0 : positionOffset;

		final View currentView = getPageView(position);
		// The pair is always position and position + 1, the two pages on either side of the
		// visible seam.
		final View nextView = getPageView(position + 1);

		if (this.fadeEnabled) {
			fadePages(currentView, nextView, effectiveOffset);
		}

		transformPage(currentView, nextView, effectiveOffset, positionOffsetPixels);

		// Calls the base class after the custom effects, so registered page change listeners still
		// get the event.
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// A zero offset means the pages have settled, so layers are dropped and the direction is
		// reset.
		if (effectiveOffset == 0) {
			resetLayerTypes();
			this.scrollState = ScrollDirection.IDLE;
		}
	}

	/**
	 * Returns true if the value is close to 0.
	 * 
	 * @param value
	 *            the value to check for
	 * @return true if value is close to zero (0)
	 */
	private boolean isNearZero(final float value) {
		return Math.abs(value) < 0.0001;
	}

	public void addFragment(final Fragment fragment, final int position) {
		this.fragments.put(position, fragment);
	}

	public void setMinScaleFactor(final float minScaleFactor) {
		// Values outside the open range 0 to 1 are ignored, and the previous minimum is kept.
		if (minScaleFactor > 0.0f && minScaleFactor < 1.0f) {
			minScale = minScaleFactor;
		}
	}

	public void removeFragment(final int position) {
		// Integer.valueOf makes this remove by key.
		this.fragments.remove(Integer.valueOf(position));
	}

	public View getPageView(final int position) {
		final Fragment fragment = this.fragments.get(position);

		// Returns null when no fragment is registered for the position, or when the fragment's
		// view has not been created.
		return fragment == null ? null : fragment.getView();
	}
}
