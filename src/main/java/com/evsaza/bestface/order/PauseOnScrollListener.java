/*
 * Pauses Glide image loading while a list scrolls and resumes it once scrolling stops. It then
 * forwards every scroll event to an optional wrapped listener, so the list's existing behaviour is
 * kept.
 */
package com.evsaza.bestface.order;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.bumptech.glide.Glide;

public class PauseOnScrollListener implements OnScrollListener {

	private final boolean pauseOnTouchScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener wrappedListener;

	public PauseOnScrollListener(boolean pauseOnTouchScroll, boolean pauseOnFling) {
		this(pauseOnTouchScroll, pauseOnFling, null);
	}

	public PauseOnScrollListener(boolean pauseOnTouchScroll, boolean pauseOnFling, OnScrollListener customListener) {
		this.pauseOnTouchScroll = pauseOnTouchScroll;
		this.pauseOnFling = pauseOnFling;
		this.wrappedListener = customListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Idle always resumes, which undoes a pause set by either scrolling mode.
			Glide.with(view.getContext()).resumeRequests();
			break;
		// Each flag controls only pausing; with both flags false, requests are never paused.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnTouchScroll) {
				Glide.with(view.getContext()).pauseRequests();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				Glide.with(view.getContext()).pauseRequests();
			}
			break;
		}
		// The wrapped listener runs after Glide has been updated, and only when one was supplied.
		if (wrappedListener != null) {
			wrappedListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (wrappedListener != null) {
			wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
